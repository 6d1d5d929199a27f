/*
 * Plain holder whose fields Gson fills by name from the reply. KefuConfig reads code and obj, and
 * closeAd and vacation stay 0 when the reply leaves them out.
 */
package com.velnonex.huo.bao.loginAndVip.model;

import java.util.Map;

/**
 * Answer of api/queryConfigByKey, filled by Gson. code 200 means obj holds the entry for the key.
 */
public class AdConfigModel {

    private int code;
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}
