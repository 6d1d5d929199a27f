/*
 * No-op callback for the setqq script that PrivacyActivity runs only on the purchase notice page;
 * its result is dropped.
 */
package com.velnonex.huo.bao.activity;

import android.webkit.ValueCallback;

final class QqSettingCallback<T> implements ValueCallback<String> {
    public static final QqSettingCallback instance = new QqSettingCallback<>();

    @Override
    public final void onReceiveValue(String it) {
    }
}
