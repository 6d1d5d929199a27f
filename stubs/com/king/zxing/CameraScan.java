// Stand-in for zxing-lite's CameraScan: hands each decoded result to its callback.
package com.king.zxing;

import com.google.zxing.Result;

public abstract class CameraScan implements ICamera {

    protected OnScanResultCallback callback;

    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface OnScanResultCallback {
        /**
         * Returns true when the result was handled and scanning should stop.
         */
        boolean onScanResultCallback(Result result);
    }
}
