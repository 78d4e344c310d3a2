/*
 * Callback for handing a URL or JavaScript string to a WebView.
 */
package com.jallavo.util;

import android.webkit.WebView;

public interface WebViewListener {

	void onGetWebViewUrl(String url, WebView webView);

	void onGetWebViewJavasScript(String js, WebView webView);

}
