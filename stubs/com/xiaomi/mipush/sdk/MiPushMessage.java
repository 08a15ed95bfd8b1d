// Stand-in for MiPush's MiPushMessage (not the library).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    String content;

    /** getContent. */
    public String c() { return content; }
}
