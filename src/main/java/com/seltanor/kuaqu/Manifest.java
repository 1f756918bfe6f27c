/*
 * Declares a custom permission name as a compile-time string constant inside a nested permission
 * class.
 */
package com.seltanor.kuaqu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * getui permission
     */
    public static final String kuaqu = "getui.permission.GetuiService.com.seltanor.kuaqu";
  }
}
