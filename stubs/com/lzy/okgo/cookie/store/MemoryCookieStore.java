// Stand-in for OkGo 2.x's MemoryCookieStore, not the library: keeps cookies in memory.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieJar {

    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        List<Cookie> kept = cookies.get(url.host());
        if (kept == null) cookies.put(url.host(), kept = new ArrayList<>());
        for (Cookie cookie : received) {
            for (int i = kept.size() - 1; i >= 0; i--) {
                if (kept.get(i).name().equals(cookie.name())) kept.remove(i);
            }
            kept.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> kept = cookies.get(url.host());
        if (kept == null) return result;
        long now = System.currentTimeMillis();
        for (int i = kept.size() - 1; i >= 0; i--) {
            if (kept.get(i).expiresAt() < now) kept.remove(i);
            else if (kept.get(i).matches(url)) result.add(kept.get(i));
        }
        return result;
    }
}
