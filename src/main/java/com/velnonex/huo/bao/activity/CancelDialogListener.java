/*
 * Dialog action that only dismisses the dialog it belongs to; its shared INSTANCE serves as the
 * cancel button of the delete confirmation.
 */
package com.velnonex.huo.bao.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class CancelDialogListener implements QMUIDialogAction.ActionListener {

    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    CancelDialogListener() {
    }

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
