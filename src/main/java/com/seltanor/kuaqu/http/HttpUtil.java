package com.seltanor.kuaqu.http;

import android.os.Handler;
import android.os.Looper;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.service.MyService;

import java.net.CookieManager;
import java.net.CookiePolicy;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The server's API: MyService over Retrofit, at the address in the server_url setting. A cookie
 * jar keeps the login session, and callbacks run on the main thread, where they touch views.
 */
public class HttpUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static final MyService getService = new Retrofit.Builder()
            .baseUrl(App.getInstance().getString(R.string.server_url))
            .client(new OkHttpClient.Builder()
                    .cookieJar(new JavaNetCookieJar(new CookieManager(null, CookiePolicy.ACCEPT_ALL)))
                    .build())
            .callbackExecutor(MAIN::post)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MyService.class);
}
