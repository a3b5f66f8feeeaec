// Stand-in for JCollectionAuth of the JCore Android client (cn.jiguang), not served by any registry: only what this app calls.
package cn.jiguang.api.utils;

import android.content.Context;

/** The user's consent to the SDK's data collection. */
public class JCollectionAuth {

    /** Accepted; this stand-in collects no data, so consent changes nothing. */
    public static void setAuth(Context context, boolean auth) {
    }
}
