/*
 * Placeholder for the first commit's OpenDoorActivity while that file is on pom.xml's excludes list:
 * javac compiles this one where a built file names the class. Once the real file is taken off the
 * list it is compiled instead, and this placeholder is no longer read.
 */
package com.seltanor.kuaqu.activity;

public class OpenDoorActivity extends BaseActivity {
}
