// Stand-in for the X5 web core's WebChromeClient (not the library); WebView hands webkit's calls on to it.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) { }

    public void onReceivedTitle(WebView view, String title) { }
}
