// Stand-in for MiPush's logger interface, named only as `com.xiaomi.a.a.c.a_2` by its caller (not the library).
package com.xiaomi.a.a.c;

public interface a_2 {
    void a(String content);

    void a(String content, Throwable throwable);
}
