/*
 * No-op callback for the setQQ script that PrivacyActivity runs on every page, so its return value
 * is ignored.
 */
package com.velnonex.huo.bao.activity;

import android.webkit.ValueCallback;

final class QqCallback<T> implements ValueCallback<String> {
    public static final QqCallback instance = new QqCallback<>();

    @Override
    public final void onReceiveValue(String it) {
    }
}
