/*
 * No-op callback for the textModify script that PrivacyActivity runs, so the script's return value
 * is dropped.
 */
package com.velnonex.huo.bao.activity;

import android.webkit.ValueCallback;

final class AppNameCallback<T> implements ValueCallback<String> {
    public static final AppNameCallback instance = new AppNameCallback<>();

    @Override
    public final void onReceiveValue(String it) {
    }
}
