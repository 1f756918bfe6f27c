/*
 * Placeholder for MsgCenterActivity, which the first commit names but does not hold, until the
 * issue that writes it lands: javac compiles this one where a built file names the class. Once the
 * real file is in src/main/java it is compiled instead, and this placeholder is no longer read.
 */
package com.seltanor.kuaqu.activity;

public class MsgCenterActivity extends BaseActivity {
}
