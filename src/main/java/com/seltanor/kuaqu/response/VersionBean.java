package com.seltanor.kuaqu.response;

/**
 * Android version check response; no field of it is read by the app.
 */
public class VersionBean {
}
