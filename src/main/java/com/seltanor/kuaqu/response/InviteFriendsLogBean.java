package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Invited friends page: result, msg, the friend count and one entry per friend.
 */
public class InviteFriendsLogBean {
  private String result;
  private String msg;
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

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public String getUser_num() {
    return user_num;
  }

  public void setUser_num(String user_num) {
    this.user_num = user_num;
  }

  public List<ListBean> getUser_list() {
    return user_list;
  }

  public void setUser_list(List<ListBean> user_list) {
    this.user_list = user_list;
  }

  public static class ListBean {
    private String username;
    private String activityType;

    public String getUsername() {
      return username;
    }

    public void setUsername(String username) {
      this.username = username;
    }

    public String getActivityType() {
      return activityType;
    }

    public void setActivityType(String activityType) {
      this.activityType = activityType;
    }
  }
}
