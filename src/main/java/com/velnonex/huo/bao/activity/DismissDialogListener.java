package com.velnonex.huo.bao.activity;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * A shared stateless action that only dismisses its own dialog.
 */
final class DismissDialogListener implements c.b {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    DismissDialogListener() {
    }

    @Override
    public final void a(b bVar, int i) {
        bVar.dismiss();
    }
}
