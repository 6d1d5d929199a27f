/*
 * Builds a vertical list of text rows in the constructor, one per filter word of the given
 * DislikeInfo, each padded by 16 dp converted to pixels. Each row's click passes its word to the
 * listener, if one is set, and then dismisses the dialog. Rows read the listener field at click
 * time, so setting it after construction still works.
 */
package com.velnonex.huo.bao.ad;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

/**
 * Lists an ad's dislike reasons; choosing one tells the listener and closes the dialog.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    private OnDislikeListener onDislikeListener;

    public interface OnDislikeListener {
        void onDislike(FilterWord word);
    }

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // At density 2.0 this gives 32 px on every side; the cast drops any fraction, so 2.625
        // gives 42.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (FilterWord word : dislikeInfo.getFilterWords()) {
            TextView item = new TextView(context);
            item.setText(word.getName());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                if (onDislikeListener != null) {
                    onDislikeListener.onDislike(word);
                }
                dismiss();
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void setOnDislikeListener(OnDislikeListener listener) {
        this.onDislikeListener = listener;
    }
}
