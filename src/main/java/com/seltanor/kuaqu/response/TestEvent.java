/*
 * Carries a single int, fixed at construction and only readable afterwards.
 */
package com.seltanor.kuaqu.response;

public class TestEvent {
  private int result;

  public TestEvent(int result) {
    this.result = result;
  }

  public int getResult() {
    return result;
  }
}
