// Stand-in for zxing-lite's DefaultCameraScan: the camera is a device, so startCamera starts
// nothing, release has nothing to free, and no frame is ever scanned.
package com.king.zxing;

import android.app.Activity;

import androidx.camera.view.PreviewView;

public class DefaultCameraScan extends CameraScan {

    public DefaultCameraScan(Activity activity, PreviewView previewView) {
    }

    @Override
    public void startCamera() {
    }

    @Override
    public void release() {
    }
}
