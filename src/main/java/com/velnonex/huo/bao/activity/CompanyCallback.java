/*
 * No-op callback for the setCompany script that PrivacyActivity runs, so whatever the script
 * returns is discarded.
 */
package com.velnonex.huo.bao.activity;

import android.webkit.ValueCallback;

final class CompanyCallback<T> implements ValueCallback<String> {
    public static final CompanyCallback instance = new CompanyCallback<>();

    @Override
    public final void onReceiveValue(String it) {
    }
}
