/*
 * Stand-in for the location SDK's LocationClient: no location service of its own. start() hands
 * Android's newest last known fix (LocationManager, when a location permission is granted) to the
 * registered listeners as a BDLocation, and asks the enabled providers for fresh fixes when there
 * is none or when the scan span asks for repeated fixes. Without permission or fix, no call is
 * made. WGS-84 is converted to the option's "gcj02" or "bd09ll" inside China. Listeners are
 * called on the main thread until stop().
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final String TAG = "LocationClient";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationManager manager;
    private LocationListener updates;
    private boolean started;

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        // Without a location permission the listeners are never called. The SDK instead still
        // calls them with a BDLocation whose location type is an error code.
        if (!hasPermission()) {
            Log.w(TAG, "no location permission: no location is reported");
            return;
        }
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        final boolean oneShot = option.scanSpan < 1000;
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (usable(l) && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "location permission refused", e);
            return;
        }
        if (last != null) {
            final Location fix = last;
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(fix);
                }
            });
        }
        if (last == null || !oneShot) {
            requestUpdates(oneShot);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
        if (manager != null && updates != null) {
            try {
                manager.removeUpdates(updates);
            } catch (SecurityException ignored) {
                // nothing registered
            }
        }
        updates = null;
    }

    private void requestUpdates(final boolean oneShot) {
        updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!usable(location)) {
                    return;
                }
                if (oneShot && manager != null) {
                    manager.removeUpdates(this);
                }
                deliver(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        long interval = Math.max(option.scanSpan, 1000);
        try {
            for (String provider : manager.getProviders(true)) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)
                        || (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider))) {
                    continue;
                }
                manager.requestLocationUpdates(provider, interval, 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "cannot request location updates", e);
        }
    }

    private boolean usable(Location l) {
        return l != null && (option.enableSimulateGps || !l.isFromMockProvider());
    }

    private void deliver(Location l) {
        if (!started) {
            return;
        }
        double[] c = convert(l.getLatitude(), l.getLongitude(), option.coorType);
        // Only latitude and longitude are filled in. The SDK's BDLocation also carries a location
        // type, an accuracy radius and, when asked for, an address.
        BDLocation bd = new BDLocation(c[0], c[1]);
        for (BDLocationListener listener : listeners) {
            if (!started) {
                return;
            }
            listener.onReceiveLocation(bd);
        }
    }

    private boolean hasPermission() {
        int pid = Process.myPid(), uid = Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    // --- WGS-84 -> GCJ-02 -> BD-09 (the public offset formulas; applied inside China only) ---

    private static double[] convert(double lat, double lon, String type) {
        boolean bd = "bd09ll".equalsIgnoreCase(type);
        if ((!bd && !"gcj02".equalsIgnoreCase(type)) || outOfChina(lat, lon)) {
            return new double[] {lat, lon};
        }
        double[] g = wgsToGcj(lat, lon);
        if (!bd) {
            return g;
        }
        double x = g[1], y = g[0], k = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * k);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * k);
        return new double[] {z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double[] wgsToGcj(double lat, double lon) {
        final double a = 6378245.0, ee = 0.00669342162296594323;
        double dLat = tLat(lon - 105.0, lat - 35.0);
        double dLon = tLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[] {lat + dLat, lon + dLon};
    }

    private static double tLat(double x, double y) {
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return r;
    }

    private static double tLon(double x, double y) {
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return r;
    }
}
