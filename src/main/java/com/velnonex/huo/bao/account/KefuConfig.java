/*
 * Holds one string read from the config endpoint at start-up; it stays empty until a good reply
 * arrives. loadKefuQq posts the package name as the key and writes the static field from the
 * subscriber callback.
 */
package com.velnonex.huo.bao.account;

import android.util.Log;

import com.velnonex.huo.bao.loginAndVip.model.AdConfigModel;

import rxhttp.wrapper.param.RxHttp;

/**
 * Support QQ number shown on the purchase notes page, read from the start-up config.
 */
public class KefuConfig {

    public static String kefuQq = "";

    /**
     * Asks the config server under the package name and keeps obj "kefuQq" when the code is 200.
     * Failures are only logged and leave the previous value.
     */
    public static void loadKefuQq() {
        RxHttp.postForm("api/queryConfigByKey").add("key", "com.velnonex.huo.bao")
                .asClass(AdConfigModel.class)
                .subscribe(model -> {
                    // A non-200 code, a missing obj map or a missing entry each leaves the field
                    // as it was.
                    if (model.getCode() == 200 && model.getObj() != null && model.getObj().get("kefuQq") != null) {
                        kefuQq = model.getObj().get("kefuQq");
                    }
                }, e -> Log.w("KefuConfig", "kefuQq not loaded", e));
    }
}
