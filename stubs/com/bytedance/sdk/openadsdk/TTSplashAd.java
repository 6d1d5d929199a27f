// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): a placeholder splash ad.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    static final long COUNTDOWN_MILLIS = 3000;
    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    /**
     * Starts the countdown: onAdShow, then onAdTimeOver after three seconds, both only while the
     * view is on screen (in a parent).
     */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (view.getParent() != null) {
                listener.onAdShow(view, getInteractionType());
            }
        });
        handler.postDelayed(() -> {
            if (view.getParent() != null) {
                listener.onAdTimeOver();
            }
        }, COUNTDOWN_MILLIS);
    }

    /**
     * A placeholder has nothing to open or download.
     */
    public int getInteractionType() {
        return 0;
    }

    /**
     * Keeps no listener, so no download callback ever arrives, unlike the real SDK for download
     * ads.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
