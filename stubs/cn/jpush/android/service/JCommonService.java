// Stand-in for JCommonService of the JPush Android client (cn.jpush.android), not served by any registry: only what this app calls.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The app's long-lived push service; it does nothing here and cannot be bound. */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
