/*
 * Placeholder for the first commit's Fragment_mine while that file is on pom.xml's excludes list:
 * javac compiles this one where a built file names the class. Once the real file is taken off the
 * list it is compiled instead, and this placeholder is no longer read.
 */
package com.seltanor.kuaqu.fragment;

public class Fragment_mine extends BaseFragment {

    /** Whether the user holds the member card ("1"), as the card screens set it after paying. */
    public static String whetherCard;
}
