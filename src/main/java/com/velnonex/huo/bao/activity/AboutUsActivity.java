/*
 * Shows a top bar titled 关于我们 whose back button finishes the screen, and puts the package's
 * versionName into tv_about_version.
 */
package com.velnonex.huo.bao.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.base.BaseActivity;

/**
 * The app's name and, when the package has one, its version name.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle("关于我们");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        try {
            // Flag 0 asks for no extra package details. A missing package or a null versionName
            // leaves the layout's own text in place.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (version != null) {
                ((TextView) findViewById(R.id.tv_about_version)).setText("版本 " + version);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
