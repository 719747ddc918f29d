/*
 * Lets a page ask the app to go back: onPageFinished injects a script function that loads a
 * special URL, and shouldOverrideUrlLoading, called by the owner for each load, catches that URL
 * and acts on it.
 */
package com.vellenia.ui;

import android.webkit.WebView;

/**
 * 网页中的返回：页面加载完成后提供 window.nativeGoBack()，它请求 nativeapi://goback；
 * 收到时网页能后退就后退，否则执行 onExit（关闭网页）
 */
public class WebViewGoBackSupport {
    private static final String GO_BACK = "nativeapi://goback";
    private final WebView webView;
    private final Runnable onExit;

    public WebViewGoBackSupport(WebView webView, Runnable onExit) {
        this.webView = webView;
        this.onExit = onExit;
    }

    /**
     * @return 是否为返回请求
     */
    public boolean shouldOverrideUrlLoading(String url) {
        // Any other URL returns false so the web view loads it normally; startsWith also matches
        // the special URL with a trailing path or query.
        if (url == null || !url.startsWith(GO_BACK)) {
            return false;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            onExit.run();
        }
        return true;
    }

    public void onPageFinished(String url) {
        // Injected after every finished page, because a newly loaded document loses the script
        // globals of the previous one.
        webView.evaluateJavascript("window.nativeGoBack=function(){location.href='" + GO_BACK + "';};", null);
    }
}
