package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the JPush SDK entry point (the SDK is not served). There is no push server: tag and alias operations are kept in memory and their results are
 * handed to the app's JPushMessageReceiver (broadcast "cn.jpush.android.intent.RECEIVE_MESSAGE"
 * inside the app's package), as the SDK does. No registration id is ever issued.
 */
public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    private static final Set<String> tags = new HashSet<>();
    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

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
        intent.putExtra("alias", alias);
        intent.putExtra("tags", tags.toArray(new String[0]));
        context.sendBroadcast(intent);
    }
}
