package com.seltanor.kuaqu.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the instance the app's screens reach through getInstance, the keys of
 * the values they keep in SharedPreferences, and the few flags that live only while it runs.
 */
public class App extends Application {

    public static final String iflogin = "iflogin";
    public static final String username = "username";
    public static final String password = "password";
    public static final String clientId = "clientId";
    public static final String recent = "recent";
    public static final String sidKey = "sidKey";
    public static final String latitude = "latitude";
    public static final String longtitude = "longtitude";

    // goods in the cart, shown on the cart badges
    public static int cartNum;
    // the tab MainActivity shows when it is brought back
    public static int FlagId = 0;

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
