/*
 * Entry screen that asks PrivacyDialog.showPrivacy whether to show the privacy prompt. If it
 * returns false, the app goes straight to LauncherActivity and this screen finishes. Otherwise the
 * user's choice decides: declining finishes this screen, and accepting opens LauncherActivity and
 * then finishes.
 */
package com.velnonex.huo.bao.activity;

import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.base.BaseActivity;
import com.velnonex.huo.bao.view.PrivacyDialog;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Pair;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegtiveClick() {
                StartActivity.this.finish();
            }

            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                StartActivity.this.finish();
            }
        })) {
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            this.finish();
        }
    }
}
