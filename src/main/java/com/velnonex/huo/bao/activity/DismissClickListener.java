/*
 * Shared dialog action listener that closes its dialog whichever action index was pressed;
 * ScanActivity uses it to close its failed-scan message.
 */
package com.velnonex.huo.bao.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissClickListener implements QMUIDialogAction.ActionListener {
    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    public static final DismissClickListener instance = new DismissClickListener();
}
