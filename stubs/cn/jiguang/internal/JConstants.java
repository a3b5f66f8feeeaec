// Stand-in for JConstants of the JCore Android client (cn.jiguang), not served by any registry: only what this app calls.
package cn.jiguang.internal;

/** SDK-wide flags. */
public class JConstants {
    /** Print every SDK log line; settable, read by nothing in this stand-in. */
    public static boolean CMD_TO_PRINT_ALL_LOG = false;
}
