// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): a placeholder banner ad.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;

public class TTNativeExpressAd {
    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(View view, float width, float height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * Ignores the interval, where the real SDK rotates its banner ads at it.
     */
    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The placeholder's one dislike reason.
     */
    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Collections.singletonList(new FilterWord("不感兴趣")));
    }

    /**
     * A tap on the placeholder opens the dialog.
     */
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        view.setOnClickListener(v -> dialog.show());
    }

    /**
     * Always reports success with the requested size; the real SDK may call onRenderFail instead.
     */
    public void render() {
        ExpressAdInteractionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onRenderSuccess(view, width, height));
        }
    }
}
