// Stand-in for CustomMessage of the JPush Android client (cn.jpush.android), not served by any registry: only what this app calls.
package cn.jpush.android.api;

/** A custom (pass-through) message handed to JPushMessageService.onMessage. */
public class CustomMessage {
    public String messageId;
    /** The message text; this app sends JSON in it. */
    public String message;
    public String title;
    public String contentType;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', contentType='" + contentType + "', extra='" + extra + "'}";
    }
}
