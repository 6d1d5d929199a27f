/*
 * Empty EventBus marker that AdManager posts when a cycle-ad flow ends, whether or not an ad was
 * shown.
 */
package com.velnonex.huo.bao.ad;

public class AdDialogClosedEvent {
    public AdDialogClosedEvent() {
    }
}
