// Stand-in for the X5 web core's WebViewClient (not the library); WebView hands webkit's calls on to it.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }

    public void onPageFinished(WebView view, String url) { }
}
