/*
 * Holds a friend list response: result and msg, the friend count as a string and one entry per
 * friend with a username and activity type.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Invited friends page: result, msg, the friend count and one entry per friend.
 */
public class InviteFriendsLogBean {
  private String result;
  private String msg;
  /**
   * Arrives separately from user_list, so nothing here keeps it equal to that list's size.
   */
  private String user_num;
  private List<ListBean> user_list;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getUser_num() {
    return user_num;
  }

  public List<ListBean> getUser_list() {
    return user_list;
  }

  public static class ListBean {
    private String username;
    private String activityType;

    public String getUsername() {
      return username;
    }

    public String getActivityType() {
      return activityType;
    }
  }
}
