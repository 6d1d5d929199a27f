// Stand-in for zxing-lite's ICamera.
package com.king.zxing;

public interface ICamera {
    void startCamera();

    void release();
}
