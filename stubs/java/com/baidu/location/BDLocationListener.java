/* Stand-in for the location SDK's listener: receives fixes from LocationClient on the main thread. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
