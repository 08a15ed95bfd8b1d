// Stand-in for orhanobut logger 1.x com.orhanobut.logger.LogLevel, not the library.
package com.orhanobut.logger;

public enum LogLevel {
    FULL, NONE
}
