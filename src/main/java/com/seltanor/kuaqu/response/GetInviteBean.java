package com.seltanor.kuaqu.response;

/**
 * Invite page state: result, banner image, invite status and total reward money.
 */
public class GetInviteBean {
  private String result;
  private String banner_img;
  private String status;
  private String all_money;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getBanner_img() {
    return banner_img;
  }

  public String getStatus() {
    return status;
  }

  public String getAll_money() {
    return all_money;
  }
}
