/* Stand-in for the share SDK's entry point: getPlatform hands out a Platform that can't reach any share service (see Platform). */
package cn.sharesdk.framework;

public final class ShareSDK {
    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
