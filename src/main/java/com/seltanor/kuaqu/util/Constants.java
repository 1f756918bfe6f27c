/*
 * Two distinct integer codes, one named for the camera and one for storage read/write.
 */
package com.seltanor.kuaqu.util;

public class Constants {
    public static final int CODE_CAMERA=1;
    public static final int CODE_READ_WRITE_STORAGE=2;

}
