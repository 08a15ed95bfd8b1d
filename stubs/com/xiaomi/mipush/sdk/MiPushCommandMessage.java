// Stand-in for MiPush's MiPushCommandMessage (not the library).
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
    String command, reason;
    long resultCode;

    /** getCommand. */
    public String a() { return command; }

    /** getResultCode: 0 is success. */
    public long c() { return resultCode; }

    /** getReason. */
    public String d() { return reason; }
}
