/*
 * Carries one response for a sharing page: a result and msg pair, share title, description, image
 * and link, a banner image, the invite code, two count and money strings and a list of rule
 * entries, each with an id and a title.
 */
package com.seltanor.kuaqu.response;

import java.util.List;

/**
 * Invite-friends page: share texts, banner, invite code, counts and rules.
 */
public class InviteFriendBean {
  private String result;
  private String msg;
  private String showTitle;
  private String des;
  private String img;
  private String link;
  private String banner_img;
  private String inviteCode;
  /**
   * Kept as a string like every other field, so any arithmetic on it needs parsing first; setNum
   * lets a caller replace it locally.
   */
  private String num;
  private String tgMoney;
  private List<RulesBean> rules;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getMsg() {
    return msg;
  }

  public String getShowTitle() {
    return showTitle;
  }

  public String getDes() {
    return des;
  }

  public String getImg() {
    return img;
  }

  public String getLink() {
    return link;
  }

  public String getBanner_img() {
    return banner_img;
  }

  public String getInviteCode() {
    return inviteCode;
  }

  public String getNum() {
    return num;
  }

  public void setNum(String num) {
    this.num = num;
  }

  public String getTgMoney() {
    return tgMoney;
  }

  public List<RulesBean> getRules() {
    return rules;
  }

  public static class RulesBean {
    private String id;
    private String title;

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }
  }
}
