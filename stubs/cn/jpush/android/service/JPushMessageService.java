// Stand-in for JPushMessageService of the JPush Android client (cn.jpush.android), not served by any registry: only what this app calls.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Base of the app's push callback service. Every callback does nothing unless overridden; a
 * caller (the SDK, or a test) calls them directly on an instance. JPushInterface delivers its
 * results by starting the app's subclass with one of the actions below.
 */
public class JPushMessageService extends Service {

    /** Started by JPushInterface.init with EXTRA_REGISTRATION_ID: calls onRegister. */
    public static final String ACTION_REGISTER = "cn.jpush.android.stand_in.REGISTER";
    /** Started by JPushInterface.setAlias with EXTRA_ALIAS and EXTRA_SEQUENCE: calls onAliasOperatorResult. */
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.stand_in.ALIAS_RESULT";
    /** Started by JPushInterface.init: calls onConnected with true. */
    public static final String ACTION_CONNECTED = "cn.jpush.android.stand_in.CONNECTED";
    public static final String EXTRA_REGISTRATION_ID = "registrationId";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_SEQUENCE = "sequence";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_REGISTER.equals(action)) {
            onRegister(this, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (ACTION_ALIAS_RESULT.equals(action)) {
            JPushMessage result = new JPushMessage();
            result.setAlias(intent.getStringExtra(EXTRA_ALIAS));
            result.setSequence(intent.getIntExtra(EXTRA_SEQUENCE, 0));
            result.setErrorCode(0);
            onAliasOperatorResult(this, result);
        } else if (ACTION_CONNECTED.equals(action)) {
            onConnected(this, true);
        }
        return START_NOT_STICKY;
    }

    /** A custom (pass-through) message arrived. */
    public void onMessage(Context context, CustomMessage customMessage) {
    }

    /** The user opened a notification. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    /** The user pressed one of a notification's action buttons. */
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    /** A notification was shown. */
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    /** The user dismissed a notification. */
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    /** A notification arrived but was not shown. */
    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
    }

    /** This device got its registration id. */
    public void onRegister(Context context, String registrationId) {
    }

    /** The connection to the push server went up or down. */
    public void onConnected(Context context, boolean isConnected) {
    }

    /** An SDK command finished. */
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    /** A setAlias request finished. */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
