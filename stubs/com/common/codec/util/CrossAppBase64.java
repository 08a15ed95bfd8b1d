// Stand-in for com.common.codec's CrossAppBase64 (not the library): hands on to android.util.Base64.
package com.common.codec.util;

import android.util.Base64;

public class CrossAppBase64 {
    public static byte[] decode(String str, int flags) { return Base64.decode(str, flags); }

    public static String encodeToString(byte[] input, int flags) { return Base64.encodeToString(input, flags); }
}
