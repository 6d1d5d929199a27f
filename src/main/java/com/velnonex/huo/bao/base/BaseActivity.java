/*
 * Base for the screens. onCreate sets the layout from getLayoutId, binds ButterKnife fields, then
 * calls initView, initViews and initWidget in that order; each does nothing unless overridden. It
 * keeps at most one loading dialog and clears it, together with any EventBus registration, in
 * onDestroy.
 */
package com.velnonex.huo.bao.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity activity;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initWidget() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        setContentView(getLayoutId());
        // Binding comes after setContentView so the views exist, and before the init hooks so
        // subclasses can use bound fields there.
        ButterKnife.bind(this);
        initView();
        initViews();
        initWidget();
    }

    public void showLoading(String msg) {
        // Dismissing the old dialog first keeps only one loading dialog open; a second showLoading
        // replaces the first.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * A short success tip that closes itself after 1.5 s.
     */
    public void showTip(View view, String msg) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create();
        tip.show();
        // The given view only supplies the handler for the delayed dismiss.
        view.postDelayed(tip::dismiss, 1500);
    }

    protected void registerEventBus() {
        // Checking first makes repeat calls harmless, since EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
