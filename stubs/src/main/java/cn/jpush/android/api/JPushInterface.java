/*
 * Imitates the JPush SDK without its own servers: alias and tags live only in static fields of
 * this process, and each change is reported back to the app's receiver at once (unless the context
 * is null) with no server round trip, while a daemon thread started by init polls the configured
 * service every two seconds and turns its JSON answers into the SDK's broadcasts and a plain
 * system notification.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the JPush SDK entry point (the SDK is not served). Tag and alias operations are kept
 * in memory and their results are handed to the app's JPushMessageReceiver (broadcast
 * "cn.jpush.android.intent.RECEIVE_MESSAGE" inside the app's package), as the SDK does. After init it
 * asks the push service ({@link #SERVER}: GET pull?registration_id=&alias=&tags=a,b&since=, answered
 * {registration_id, messages:[{msg_id, type notification|message, title, alert, message, extras}]})
 * every 2 s for what was sent to its registration, alias and tags since the last message, and hands
 * it to the app's receivers as the SDK does: REGISTRATION once the service issues an id,
 * MESSAGE_RECEIVED for a custom message, NOTIFICATION_RECEIVED plus a notification whose tap sends
 * NOTIFICATION_OPENED.
 */
public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    /** The push service; a run reaches the stubs server through the JVM's proxy settings. */
    static final String SERVER = "http://push.futures.example/jpush/";

    private static final Set<String> tags = new HashSet<>();
    private static String alias;
    private static volatile Context appContext;
    private static volatile String registrationId = "";
    private static Thread poller;
    private static long lastMessage;

    /**
     * Ignores the flag in this stub, unlike the JPush SDK, where it switches the SDK's debug
     * logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        synchronized (JPushInterface.class) {
            if (poller != null) {
                return;
            }
            poller = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            pull();
                        } catch (Exception e) {
                            // no service reachable: ask again later
                        }
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "jpush-standin");
            poller.setDaemon(true);
            poller.start();
        }
    }

    private static void pull() throws Exception {
        String url = SERVER + "pull?registration_id=" + URLEncoder.encode(registrationId, "UTF-8")
                + "&alias=" + URLEncoder.encode(alias == null ? "" : alias, "UTF-8")
                + "&tags=" + URLEncoder.encode(TextUtils.join(",", tags.toArray()), "UTF-8") + "&since=" + lastMessage;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        final JSONObject answer = new JSONObject(body.toString("UTF-8"));
        final Context context = appContext;
        if (TextUtils.isEmpty(registrationId) && !TextUtils.isEmpty(answer.optString("registration_id"))) {
            registrationId = answer.optString("registration_id");
            Intent registered = appIntent(context, "cn.jpush.android.intent.REGISTRATION");
            registered.putExtra("cn.jpush.android.REGISTRATION_ID", registrationId);
            deliver(context, registered, null);
        }
        JSONArray messages = answer.optJSONArray("messages");
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            lastMessage = Math.max(lastMessage, m.getLong("msg_id"));
            boolean notification = "notification".equals(m.optString("type"));
            Intent received = appIntent(context, notification ? "cn.jpush.android.intent.NOTIFICATION_RECEIVED"
                    : "cn.jpush.android.intent.MESSAGE_RECEIVED");
            received.putExtra("cn.jpush.android.MSG_ID", m.getString("msg_id"));
            received.putExtra("cn.jpush.android.EXTRA", m.optString("extras"));
            if (notification) {
                received.putExtra("cn.jpush.android.NOTIFICATION_ID", (int) m.getLong("msg_id"));
                received.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", m.optString("title"));
                received.putExtra("cn.jpush.android.ALERT", m.optString("alert"));
            } else {
                received.putExtra("cn.jpush.android.TITLE", m.optString("title"));
                received.putExtra("cn.jpush.android.MESSAGE", m.optString("message"));
            }
            deliver(context, received, notification ? m.optString("title") : null);
        }
    }

    private static Intent appIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        return intent;
    }

    /** Hands the intent to the app's receivers on the main thread; a notification's tap sends NOTIFICATION_OPENED. */
    private static void deliver(final Context context, final Intent received, final String title) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(received);
                if (title == null) {
                    return;
                }
                Intent opened = new Intent(received).setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
                int id = received.getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0);
                PendingIntent tap = PendingIntent.getBroadcast(context, id, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(new NotificationChannel("jpush", "推送", NotificationManager.IMPORTANCE_DEFAULT));
                    builder = new Notification.Builder(context, "jpush");
                } else {
                    builder = new Notification.Builder(context);
                }
                manager.notify(id, builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title)
                        .setContentText(received.getStringExtra("cn.jpush.android.ALERT"))
                        .setContentIntent(tap).setAutoCancel(true).build());
            }
        });
    }

    /**
     * Does nothing in this stub, so shown notifications are never capped at maxNum as the JPush
     * SDK would cap them.
     */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /**
     * Sends nothing in this stub, whereas the JPush SDK reports this open event back to its
     * service for statistics.
     */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        deliver(context, JPushMessage.TYPE_ALIAS, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        deliver(context, JPushMessage.TYPE_ALIAS, sequence);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        deliver(context, JPushMessage.TYPE_TAG, sequence);
    }

    public static void addTags(Context context, int sequence, Set<String> newTags) {
        if (newTags != null) {
            tags.addAll(newTags);
        }
        deliver(context, JPushMessage.TYPE_TAG, sequence);
    }

    public static void deleteTags(Context context, int sequence, Set<String> oldTags) {
        if (oldTags != null) {
            tags.removeAll(oldTags);
        }
        deliver(context, JPushMessage.TYPE_TAG, sequence);
    }

    public static void cleanTags(Context context, int sequence) {
        tags.clear();
        deliver(context, JPushMessage.TYPE_TAG, sequence);
    }

    private static void deliver(Context context, int type, int sequence) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("sequence", sequence);
        context.sendBroadcast(intent);
    }
}
