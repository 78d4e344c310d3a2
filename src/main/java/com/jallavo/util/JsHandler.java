package com.jallavo.util;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebView;

/**
 * Runs "javascript:" text or loads a URL in a screen's WebView. Callers run on the bridge and
 * worker threads, so both are posted to the UI thread.
 */
public class JsHandler {

    private final Activity activity;
    private final WebView webView;

    public JsHandler(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void javaFnCall(final String javaScript) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(javaScript, null);
                } else {
                    webView.loadUrl(javaScript);
                }
            }
        });
    }

    public void javaUrlCall(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }
}
