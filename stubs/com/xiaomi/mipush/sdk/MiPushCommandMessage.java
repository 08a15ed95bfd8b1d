// Stand-in for MiPush's MiPushCommandMessage (not the library).
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
    String command, reason;
    long resultCode;

    public String getCommand() { return command; }

    /** 0 is success. */
    public long getResultCode() { return resultCode; }

    public String getReason() { return reason; }
}
