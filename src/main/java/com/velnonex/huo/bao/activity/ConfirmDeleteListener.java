/*
 * Confirm action of the record delete dialog: it deletes the file on disk and its media store
 * entry, then removes the row from the activity's list and refreshes the empty view.
 */
package com.velnonex.huo.bao.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.velnonex.huo.bao.media.FileUtils;
import com.velnonex.huo.bao.picker.MediaLoader;

final class ConfirmDeleteListener implements QMUIDialogAction.ActionListener {
    final RecordOptionListener listener;

    ConfirmDeleteListener(RecordOptionListener recordOptionListener) {
        this.listener = recordOptionListener;
    }

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        FileUtils.deleteFile(this.listener.path);
        MediaLoader.deleteMediaFile(this.listener.activity, this.listener.path);
        // Removes by the position captured when the item menu was opened.
        GenerateRecordActivity.getAdapter(this.listener.activity).removeAt(this.listener.position);
        GenerateRecordActivity.refreshEmptyView(this.listener.activity);
    }
}
