/*
 * Carries one boolean flag, set at construction and changeable later through setOrChecked.
 */
package com.seltanor.kuaqu.response;

public class OrderEvent {
  private boolean isOrChecked;

  public OrderEvent(boolean isOrChecked) {
    this.isOrChecked = isOrChecked;
  }

  public boolean isOrChecked() {
    return isOrChecked;
  }

  public void setOrChecked(boolean orChecked) {
    isOrChecked = orChecked;
  }
}
