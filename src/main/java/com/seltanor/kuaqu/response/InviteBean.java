package com.seltanor.kuaqu.response;

import java.io.Serializable;

/**
 * Invite code lookup: result, msg and the inviter's phone and invite time; passed whole to the
 * invite screen.
 */
public class InviteBean implements Serializable {
  private String result;
  private String msg;
  private String tel;
  private String inviteTime;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getTel() {
    return tel;
  }

  public String getInviteTime() {
    return inviteTime;
  }
}
