// Stand-in for MiPush's LoggerInterface (not the library).
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content);

    void log(String content, Throwable throwable);
}
