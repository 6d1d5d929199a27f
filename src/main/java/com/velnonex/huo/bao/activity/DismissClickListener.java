package com.velnonex.huo.bao.activity;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * A shared, stateless listener that only dismisses the dialog it is attached to.
 */
final class DismissClickListener implements c.b {
    @Override
    public final void a(b dialog, int it) {
        dialog.dismiss();
    }

    public static final DismissClickListener instance = new DismissClickListener();
}
