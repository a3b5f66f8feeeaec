// Stand-in for JCoreInterface of the JCore Android client (cn.jiguang), not served by any registry: only what this app calls.
package cn.jiguang.api;

/** Core SDK switches. */
public class JCoreInterface {

    /** Accepted; the stand-in core has nothing of its own to log. */
    public static void setDebugMode(boolean debug) {
    }
}
