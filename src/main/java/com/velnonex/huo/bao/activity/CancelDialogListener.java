package com.velnonex.huo.bao.activity;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * The cancel button of the delete confirmation; it dismisses without deleting anything.
 */
final class CancelDialogListener implements c.b {

    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    CancelDialogListener() {
    }

    @Override
    public final void a(b bVar, int i) {
        bVar.dismiss();
    }
}
