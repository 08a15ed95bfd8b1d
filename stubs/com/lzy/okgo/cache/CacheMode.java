// Stand-in for OkGo 2.x com.lzy.okgo.cache.CacheMode, not the library.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
