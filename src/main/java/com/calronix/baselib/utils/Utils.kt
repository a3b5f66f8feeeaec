package com.calronix.baselib.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

object Utils {

    /**
     * Wraps an HTML fragment in a page sized to the screen, with images no wider than it.
     */
    @JvmStatic
    fun getHtmlData(body: String): String {
        val head = "<head>" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
            "<style>img{max-width:100% !important;height:auto !important;}</style>" +
            "</head>"
        return "<html>$head<body>$body</body></html>"
    }

    /**
     * Opens the dialer with phone filled in; the user still confirms the call, so no permission is
     * needed. Nothing happens on a device without a dialer.
     */
    @JvmStatic
    fun callPhone1(activity: Activity, phone: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app handles tel: here.
        }
    }
}
