// Stand-in for JPushInterface of the JPush Android client (cn.jpush.android), not served by any registry: only what this app calls.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

import java.util.UUID;

import cn.jpush.android.service.JPushMessageService;

/**
 * Client entry points. This stand-in talks to no push server: init gives the device a stable
 * registration id (made once and kept in the app's SharedPreferences) and reports the connection
 * as up, setAlias keeps the alias, and both report to the app's JPushMessageService subclass
 * (found in the manifest) by starting it.
 */
public class JPushInterface {
    /** Intent extra keys. */
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ACTION_EXTRA = "cn.jpush.android.NOTIFICATION_ACTION_EXTRA";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";

    private static boolean debugMode;

    /** Logs what the stand-in does (tag JPushInterface) when true. */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Accepted; the stand-in receives no pushes, so it builds no notifications. */
    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        log("notification builder " + builderId);
    }

    /**
     * Makes the registration id on the first call ever, and reports it through onRegister; every
     * call then reports the connection as up through onConnected.
     */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_REGISTRATION_ID, null) != null) {
            log("init: registered before");
        } else {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
            log("init: registration id " + id);
            Intent intent = new Intent(JPushMessageService.ACTION_REGISTER);
            intent.putExtra(JPushMessageService.EXTRA_REGISTRATION_ID, id);
            deliver(context, intent);
        }
        deliver(context, new Intent(JPushMessageService.ACTION_CONNECTED));
    }

    /** Accepted; the stand-in draws no app-icon badge. */
    public static void setBadgeNumber(Context context, int number) {
        log("badge " + number);
    }

    /** The id made by init, or "" before the first init. */
    public static String getRegistrationID(Context context) {
        if (context == null) return "";
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** Keeps the alias and reports success through onAliasOperatorResult with the same sequence. */
    public static void setAlias(Context context, int sequence, String alias) {
        if (context == null) return;
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        log("alias " + alias + " (sequence " + sequence + ")");
        Intent intent = new Intent(JPushMessageService.ACTION_ALIAS_RESULT);
        intent.putExtra(JPushMessageService.EXTRA_ALIAS, alias);
        intent.putExtra(JPushMessageService.EXTRA_SEQUENCE, sequence);
        deliver(context, intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Starts the app's JPushMessageService subclass with the intent; logs if there is none. */
    private static void deliver(Context context, Intent intent) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    if (isMessageService(context, service.name)) {
                        intent.setClassName(context.getPackageName(), service.name);
                        context.startService(intent);
                        return;
                    }
                }
            }
            log("no JPushMessageService in the manifest for " + intent.getAction());
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // startService is refused while the app is in the background (API 26+).
            log("could not deliver " + intent.getAction() + ": " + e);
        }
    }

    private static boolean isMessageService(Context context, String className) {
        try {
            return JPushMessageService.class.isAssignableFrom(
                    Class.forName(className, false, context.getClassLoader()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static void log(String message) {
        if (debugMode) Log.d(TAG, message);
    }
}
