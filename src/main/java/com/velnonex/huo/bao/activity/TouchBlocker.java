package com.velnonex.huo.bao.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch so it does not reach the map underneath.
 */
final class TouchBlocker implements View.OnTouchListener {

    public static final TouchBlocker instance = new TouchBlocker();

    TouchBlocker() {
    }

    /**
     * Returning true consumes the touch, so the view underneath never receives it.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
