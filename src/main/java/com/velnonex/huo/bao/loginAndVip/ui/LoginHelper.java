/*
 * Stores one boolean in the private preferences file login_helper and shows a two-button QMUI
 * dialog. show either confirms at once from the stored flag or waits for a button. Callers must
 * therefore put their follow-up in the callback, not after the call.
 */
package com.velnonex.huo.bao.loginAndVip.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * Asks before the full-screen ad. With showEachTime false a confirmed choice is remembered and
 * later calls confirm at once.
 */
public class LoginHelper {

    private static final String PREFS = "login_helper";
    private static final String KEY_CONFIRMED = "confirmed";

    public static void show(Activity activity, LoginCallback callback, boolean showEachTime) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // With showEachTime true the stored flag is neither read nor written, so a later call with
        // false still asks until it is confirmed once.
        if (!showEachTime && prefs.getBoolean(KEY_CONFIRMED, false)) {
            callback.onConfirm();
            return;
        }
        // Not cancelable, so one of the two callbacks always runs.
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("提示")
                .setMessage("观看一段广告后即可保存，开通会员可免广告")
                .setCancelable(false)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                    callback.onCancel();
                })
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    if (!showEachTime) {
                        prefs.edit().putBoolean(KEY_CONFIRMED, true).apply();
                    }
                    callback.onConfirm();
                })
                .show();
    }
}
