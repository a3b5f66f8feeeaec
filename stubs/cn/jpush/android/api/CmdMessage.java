// Stand-in for CmdMessage of the JPush Android client (cn.jpush.android), not served by any registry: only what this app calls.
package cn.jpush.android.api;

/** The result of an SDK command, handed to JPushMessageService.onCommandResult. */
public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "'}";
    }
}
