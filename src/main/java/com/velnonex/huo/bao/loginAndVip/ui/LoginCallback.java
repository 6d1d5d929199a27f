/*
 * LoginHelper.show calls exactly one of these per call.
 */
package com.velnonex.huo.bao.loginAndVip.ui;

/**
 * Answer of the dialog that LoginHelper shows before a full-screen ad.
 */
public interface LoginCallback {
    void onConfirm();

    void onCancel();
}
