/*
 * Handles the item menu of the record list for one file path and list position. Choice 0 decodes a
 * code from the image and, when text is found, opens ScanResultActivity with it under the key
 * ScanResult; otherwise it shows a failure notice. Any other choice asks for delete confirmation,
 * whose confirm action reads this listener's fields.
 */
package com.velnonex.huo.bao.activity;

import android.content.DialogInterface;

import com.king.zxing.util.CodeUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

final class RecordOptionListener implements DialogInterface.OnClickListener {

    final GenerateRecordActivity activity;
    final String path;
    final int position;

    RecordOptionListener(GenerateRecordActivity activity, String path, int position) {
        this.activity = activity;
        this.path = path;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String actionText;
        QMUIDialogAction.ActionListener action;
        QMUIDialog.MessageDialogBuilder builder;
        // The menu is dismissed first so the follow-up dialog or activity replaces it.
        dialogInterface.dismiss();
        // Every index other than 0 is treated as delete, matching the second menu item.
        if (which != 0) {
            builder = new QMUIDialog.MessageDialogBuilder(this.activity);
            builder.setMessage("确定要删除此二维码/条码吗？");
            builder.addAction("取消", CancelDialogListener.INSTANCE);
            actionText = "确定";
            action = new ConfirmDeleteListener(this);
        } else {
            CharSequence result = CodeUtils.parseCode(this.path);
            // A null or empty decode result counts as failure and falls through to the notice.
            if (!(result == null || result.length() == 0)) {
                AnkoInternals.internalStartActivity(this.activity, ScanResultActivity.class, new Pair[]{TuplesKt.to("ScanResult", result)});
                return;
            }
            builder = new QMUIDialog.MessageDialogBuilder(this.activity);
            builder.setTitle("识别失败");
            builder.setMessage("无条码/二维码，或条码/二维码太小，或条码/二维码上logo过大！");
            actionText = "知道了";
            action = DismissDialogListener.INSTANCE;
        }
        builder.addAction(actionText, action);
        builder.show();
    }
}
