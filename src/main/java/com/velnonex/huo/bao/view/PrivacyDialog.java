/*
 * A consent dialog gated by the "agreed" flag in the "privacy" shared preferences. showPrivacy
 * returns at once when the flag is set. Otherwise it builds a QMUI message dialog with two
 * actions. Accept stores the flag and decline leaves it unset, and each then dismisses the dialog
 * and calls the matching listener method. A true result means a listener callback will follow.
 */
package com.velnonex.huo.bao.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.velnonex.huo.bao.R;

/**
 * The privacy consent shown on the first start. An accept is remembered on the device.
 */
public class PrivacyDialog {

    private static final String KEY_AGREED = "agreed";

    /**
     * Returns false when consent was given before; otherwise shows the consent and returns true.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        String appName = context.getString(R.string.app_name);
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("隐私政策与用户协议")
                .setMessage("欢迎使用" + appName + "！请您仔细阅读《隐私政策》和《用户协议》。我们会按照其中的约定使用您的信息，点击“同意”即表示您已阅读并同意上述内容。")
                .addAction("不同意", (d, index) -> {
                    d.dismiss();
                    listener.onNegtiveClick();
                })
                .addAction("同意", (d, index) -> {
                    // The flag is written before the listener runs, so a listener that calls
                    // showPrivacy again gets false. apply writes to disk asynchronously, but the
                    // in-memory value is visible at once.
                    prefs.edit().putBoolean(KEY_AGREED, true).apply();
                    d.dismiss();
                    listener.onPositiveClick();
                })
                .create();
        // Back presses and outside taps cannot close the dialog; only the two actions end it.
        // Decline stores nothing, so the dialog appears again on the next call.
        dialog.setCancelable(false);
        dialog.show();
        return true;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
