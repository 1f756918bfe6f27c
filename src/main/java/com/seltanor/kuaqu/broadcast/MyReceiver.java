/*
 * Turns push broadcasts into either a shown notification or a stored client id, depending on the
 * integer "action" extra. For a message, the byte payload is parsed as JSON into a TuiSongBean.
 * Its title and content fill a notification that, when tapped, opens WuliuActivity with the bean's
 * order id. The notification manager and large icon are created on first use and kept in fields,
 * so later messages on the same receiver instance reuse them. For a client id, the value is saved
 * to shared preferences.
 */
package com.seltanor.kuaqu.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.Gson;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.WuliuActivity;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.response.TuiSongBean;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

public class MyReceiver extends BroadcastReceiver {
    private NotificationManager myManager = null;
    private Notification myNotification;
    private Bitmap largeBitmap = null;
    private GetMessageListener getMessageListener;

    public MyReceiver() {
    }

    Context context;

    /**
     * Keeps the given context in a field, but onReceive works with its own context parameter.
     */
    public MyReceiver(Context context) {
        this.context = context;
    }

    public  void setGetMessageListener(GetMessageListener getMessageListener){
        this.getMessageListener = getMessageListener;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A missing "action" key yields 0, which falls to the default branch and does nothing.
        int action = bundle.getInt("action");
        switch (action) {
            case 10001:
                // push message payload
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decoded with the platform default charset before Gson parses it as JSON.
                    String data = new String(payload);
                    Gson gson = new Gson();
                    TuiSongBean tuiSongBean = gson.fromJson(data, TuiSongBean.class);
                    // Looked up only once per receiver instance, then reused by later messages.
                    if (myManager == null) {
                        myManager = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    // Decoded from the launcher icon only once and reused as the large icon for
                    // every notification.
                    if (largeBitmap == null) {
                        largeBitmap = BitmapFactory.decodeResource(
                                context.getResources(),
                                R.mipmap.ic_launcher);
                    }

                    Intent intent1 = new Intent(context,
                            WuliuActivity.class);
                    // The order id reaches WuliuActivity as the "id" extra when the notification
                    // is tapped.
                    intent1.putExtra("id",tuiSongBean.getOrderId());
                    // A fixed request code of 100 with FLAG_CANCEL_CURRENT cancels any earlier
                    // pending intent for this target, so a tap always carries the newest order id.
                    PendingIntent pendingIntent = PendingIntent
                            .getActivity(context, 100, intent1,
                                    PendingIntent.FLAG_CANCEL_CURRENT);

                    Notification.Builder myBuilder = new Notification.Builder(
                            context);
                    // Auto-cancel removes the notification once it is tapped, and the ticker
                    // always shows the same fixed text.
                    myBuilder
                            .setContentTitle(tuiSongBean.getTitle())//标题
                            .setContentText(tuiSongBean.getContent())//通知的内容
                            .setTicker("您收到新的消息")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(largeBitmap)
                            .setDefaults(Notification.DEFAULT_SOUND
                                    | Notification.DEFAULT_VIBRATE)
                            .setAutoCancel(true)
                            .setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setContentIntent(pendingIntent);
                    // Only the lock-screen visibility needs Lollipop.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        myBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                    }

                    myNotification = myBuilder.build();
                    // The fixed id 1 makes each new message replace the previous notification
                    // instead of adding another.
                    myManager.notify(1, myNotification);
                }
                break;
            case 10002:
                // client id assigned by the push service
                String newCid = bundle.getString("clientid");
                // Saved under the App.clientId key using the application instance rather than the
                // broadcast context.
                SharedPreferencesUtil.put(App.getInstance(), App.clientId, newCid);
                break;
            default:
                break;
        }
    }

    /**
     * Callback with one string-taking method, registered through setGetMessageListener.
     */
    public interface GetMessageListener{

        public void geTuiMesage(String message);

    }

}
