// Stand-in for AndroidUtilCode 1.x com.blankj.utilcode.utils.SPUtils: a named SharedPreferences file.
// Only the members the app calls.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) { sp.edit().putString(key, value).apply(); }
    public void putBoolean(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }
    public void putInt(String key, int value) { sp.edit().putInt(key, value).apply(); }

    public String getString(String key) { return sp.getString(key, null); }

    /** getInt, -1 when absent */
    public int getInt(String key) { return sp.getInt(key, -1); }
    /** getInt with a default */
    public int getInt(String key, int defValue) { return sp.getInt(key, defValue); }

    public boolean getBoolean(String key) { return sp.getBoolean(key, false); }
    public boolean getBoolean(String key, boolean defValue) { return sp.getBoolean(key, defValue); }
}
