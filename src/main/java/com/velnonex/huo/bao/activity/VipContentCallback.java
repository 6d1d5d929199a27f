/*
 * No-op callback for the setVipContent script that PrivacyActivity runs on the purchase notice
 * page, so the result is not used.
 */
package com.velnonex.huo.bao.activity;

import android.webkit.ValueCallback;

final class VipContentCallback<T> implements ValueCallback<String> {
    public static final VipContentCallback instance = new VipContentCallback<>();

    @Override
    public final void onReceiveValue(String it) {
    }
}
