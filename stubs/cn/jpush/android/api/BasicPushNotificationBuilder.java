// Stand-in for BasicPushNotificationBuilder of the JPush Android client (cn.jpush.android), not served by any registry: only what this app calls.
package cn.jpush.android.api;

import android.content.Context;

/** Notification style (icon, Notification flags and defaults) registered with JPushInterface. */
public class BasicPushNotificationBuilder {
    /** Small icon resource. */
    public int statusBarDrawable;
    /** Notification.FLAG_* bits. */
    public int notificationFlags;
    /** Notification.DEFAULT_* bits. */
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
