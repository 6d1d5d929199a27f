/*
 * Empty EventBus marker that AdManager posts when a full-screen ad or access-check flow ends.
 */
package com.velnonex.huo.bao.ad;

/**
 * 广告关闭
 */
public class AdClosedEvent {
    public AdClosedEvent() {
    }
}
