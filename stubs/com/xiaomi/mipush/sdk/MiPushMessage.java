// Stand-in for MiPush's MiPushMessage (not the library).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    String content;

    public String getContent() { return content; }
}
