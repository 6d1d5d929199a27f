/*
 * Carries a string flag between components; refreshUserEvent creates the only supported flag, and
 * isRefreshUser tests for it.
 */
package com.velnonex.huo.bao.entity;

public class MessageEvent {

  private static final String flagRefreshUser = "refreshUser";

  private final String flag;

  private MessageEvent(String flag) {
    this.flag = flag;
  }

  public static MessageEvent refreshUserEvent() {
    return new MessageEvent(flagRefreshUser);
  }

  public boolean isRefreshUser() {
    return flag.equals(flagRefreshUser);
  }
}
