/*
 * A WebView that loads content pages chosen by a type code, shows an optional thin progress bar
 * and routes page events to hooks the caller supplies. setType asks NetDataHtml for a URL, and
 * each successful answer goes through the overridden loadUrl. That method wraps PDF links in a
 * pdf.js viewer hosted under LocationData.getWEB_VIEW_URL(). The two inner clients feed progress,
 * titles, URL changes and page finishes to ProgressView, WebViewGoBackSupport, ISupport and
 * ISjtyWebViewListener. Request failures and unknown types reach FailBack when one is set.
 */
package com.vellenia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.LocationData;
import com.vellenia.net.R;
import com.vellenia.net.api.NetDataHtml;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.util.StrUtil;

public class SjtyWebView extends WebView {
    public static String TAG = SjtyWebView.class.getName();

    /**
     * Type codes accepted by setType; 5 has no case, so setType(5) falls to the default branch and
     * reports params_err.
     */
    public static final int WEB_TYPE_AGREEMENT = 1;
    public static final int WEB_TYPE_PRIVACY_POLICY = 2;
    public static final int WEB_TYPE_OPERATING_MANUAL = 3;//操作手册
    public static final int WEB_TYPE_TIPS = 4;//小贴士
    public static final int WEB_TYPE_ABOUT_US = 6;//关于我们
    public static final int WEB_TYPE_QA = 7;

    /**
     * Static, so setting it turns on console logging for every instance of this view at once.
     */
    public static boolean showConsole = false;

    /**
     * Read from the showNomProgress attribute and only consulted in init, so changing it later has
     * no effect.
     */
    private boolean showNomProgress = true;
    private ProgressView progressView;
    private int progressColor = Color.BLUE;
    /**
     * Created in init and told of URL changes and page finishes by MyWebviewClient.
     */
    private WebViewGoBackSupport support;

    /**
     * Read each time the go-back runnable fires or a title arrives; null simply skips those hooks.
     */
    private ISupport supportImpl;

    private FailBack failBack;

    /**
     * Public field that callers assign directly; every call on it is guarded by a null check.
     */
    public ISjtyWebViewListener sjtyWebViewListener;

    private Context context;

    public SjtyWebView(Context context) {
        // Null attributes make obtainStyledAttributes return the defaults, so the bar is shown and
        // drawn in blue.
        this(context, null);
    }

    public SjtyWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SjtyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SjtyWebViewAtts);
        showNomProgress = typedArray.getBoolean(R.styleable.SjtyWebViewAtts_showNomProgress, true);
        progressColor = typedArray.getColor(R.styleable.SjtyWebViewAtts_color, Color.BLUE);
        // Recycled only after the last read, since values cannot be read from a recycled
        // TypedArray.
        typedArray.recycle();
        // init must follow the attribute reads because it builds the bar from showNomProgress and
        // progressColor.
        init();
    }

    /**
     * 该回调方法需要在设置加载网页之前调用,否则部分内容可能有逻辑问题
     */
   public void setSupport(ISupport impl) {
       Log.e(TAG,"该回调方法需要在设置加载网页之前调用,否则部分内容可能有逻辑问题");
       supportImpl = impl;
   }

    public void setFailBack(FailBack failBack) {
        this.failBack = failBack;
    }

    /***
     * 加载对应网址,需要已在管理端编辑
     * @param webType
     *                WEB_TYPE_AGREEMENT 用户协议
     *                WEB_TYPE_PRIVACY_POLICY 隐私政策
     *                WEB_TYPE_OPERATING_MANUAL 操作手册
     *                WEB_TYPE_TIPS 小贴士
     * @param clazz 分类
     * @param unionKey 应用Key
     */
    public void setType(int webType,String clazz,String unionKey) {
        Log.v("设置当前web类型","加载对应网址,需要已在管理端编辑webType:WEB_TYPE_AGREEMENT 用户协议" +
                "\nWEB_TYPE_PRIVACY_POLICY 隐私政策" +
                "\nWEB_TYPE_OPERATING_MANUAL 操作手册" +
                "\nWEB_TYPE_TIPS 小贴士");
        // Each network-backed case answers asynchronously. On success the returned string goes to
        // loadUrl; on failure the base handler runs, then failBack if one is set.
        switch (webType){
            case WEB_TYPE_AGREEMENT:
                new NetDataHtml().getProtocol(unionKey, new AbsRequestBack<JsonElement>() {
                    @Override
                    public void requestFailAlway(String msg) {
                        super.requestFailAlway(msg);
                        if(failBack != null){
                            failBack.fail(msg);
                        }
                    }

                    @Override
                    public void requestSuccessBack(JsonElement dataJson) {
                        // Goes through the overridden loadUrl, so a PDF link from the server is
                        // wrapped in the viewer, and a null value is logged and dropped.
                        loadUrl(ReBean.getString(dataJson));
                    }
                });
                break;
            case WEB_TYPE_PRIVACY_POLICY:
                new NetDataHtml().getPrivacyPolicy(unionKey, new AbsRequestBack<JsonElement>() {
                    @Override
                    public void requestFailAlway(String msg) {
                        super.requestFailAlway(msg);
                        if(failBack != null){
                            failBack.fail(msg);
                        }
                    }

                    @Override
                    public void requestSuccessBack(JsonElement dataJson) {
                        loadUrl(ReBean.getString(dataJson));
                    }
                });
                break;
            case WEB_TYPE_OPERATING_MANUAL:
                // clazz is sent only for the manual and QA types; the other requests use unionKey
                // alone.
                new NetDataHtml().getProcedures(clazz, unionKey, new AbsRequestBack<JsonElement>() {
                    @Override
                    public void requestFailAlway(String msg) {
                        super.requestFailAlway(msg);
                        if(failBack != null){
                            failBack.fail(msg);
                        }
                    }

                    @Override
                    public void requestSuccessBack(JsonElement dataJson) {
                        loadUrl(ReBean.getString(dataJson));
                    }
                });
                break;
            case WEB_TYPE_TIPS:
                // The tips URL comes straight from NetDataHtml with no request, so failBack is
                // never called for this type.
                loadUrl(NetDataHtml.getWebTips());
                break;
            case WEB_TYPE_ABOUT_US:
                new NetDataHtml().getAboutUs(unionKey, new AbsRequestBack<JsonElement>() {
                    @Override
                    public void requestFailAlway(String msg) {
                        super.requestFailAlway(msg);
                        if(failBack != null){
                            failBack.fail(msg);
                        }
                    }

                    @Override
                    public void requestSuccessBack(JsonElement dataJson) {
                        loadUrl(ReBean.getString(dataJson));
                    }
                });
                break;
            case WEB_TYPE_QA:
                new NetDataHtml().getQA(clazz, unionKey, new AbsRequestBack<JsonElement>() {
                    @Override
                    public void requestFailAlway(String msg) {
                        super.requestFailAlway(msg);
                        if(failBack != null){
                            failBack.fail(msg);
                        }
                    }

                    @Override
                    public void requestSuccessBack(JsonElement dataJson) {
                        // Unlike the other cases, the base success handler runs before the page is
                        // loaded.
                        super.requestSuccessBack(dataJson);
                        loadUrl(ReBean.getString(dataJson));
                    }
                });
                break;
            default:
                if(failBack != null){
                    // Any code outside the six constants, such as 0 or 5, lands here.
                    failBack.fail(context.getString(com.vellenia.net.R.string.params_err));
                }
                break;
        }
    }

    /***
     * 加载对应网址,需要已在管理端编辑
     * @param webType
     *                WEB_TYPE_AGREEMENT 用户协议
     *                WEB_TYPE_PRIVACY_POLICY 隐私政策
     *                WEB_TYPE_OPERATING_MANUAL 操作手册
     *                WEB_TYPE_TIPS 小贴士
     */
    public void setType(int webType) {
        // Passes null for both clazz and unionKey, so the requests receive nulls.
        setType(webType,null,null);
    }

    @Override
    public void loadUrl(String url) {
        // toLowerCase below would throw on null, so a null URL is logged and ignored.
        if(url == null){
            Log.e(TAG,"url can not be null");
            return;
        }
        // The test is on the whole URL's ending, so "a.pdf" and "A.PDF" match, but a PDF link
        // followed by a query string does not.
        if (url.toLowerCase().endsWith("pdf")) {
            // Plain http links are upgraded only when the viewer base is itself https, so the
            // https viewer page does not fetch the file over http.
            if (LocationData.getWEB_VIEW_URL().toLowerCase().startsWith("https")
                    && url.toLowerCase().startsWith("http") && !url.toLowerCase().startsWith("https")) {
                url = url.replace("http", "https").replace("HTTP", "HTTPS");
            }
            url = LocationData.getWEB_VIEW_URL() + "pdfjs/web/viewer.html?file=" + url;
        }
        // URLs that do not end in pdf pass through unchanged.
        super.loadUrl(url);
    }

    private void init() {
        if (showNomProgress) {
            progressView = new ProgressView(context);
            // The bar is 4 dp high across the full width and starts at 10, so it shows before the
            // first progress event.
            progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, 4)));
            progressView.setColor(progressColor);
            progressView.setProgress(10);
            addView(progressView);
        }
        // The runnable reads supportImpl when it runs, not when it is created, so a hook set later
        // is still used.
        support = new WebViewGoBackSupport(this, new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"WebViewGoBackSupport Runnable supportImpl = "+supportImpl);
                if (supportImpl != null) {
                    supportImpl.goback();
                }
            }
        });
        // Settings and both clients are installed during construction, so even the first load
        // reports progress and page events.
        initWebSettings();
        setWebChromeClient(new MyWebCromeClient());
        setWebViewClient(new MyWebviewClient());
    }


    private void initWebSettings() {
        WebSettings settings = getSettings();
        /**网页设置**/
        settings.setJavaScriptEnabled(true);//允许js
        // This mode uses cached copies even after they expire, so a page edited on the server can
        // stay stale until the cache is cleared.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存，没有缓存时从网络加载
        settings.setDomStorageEnabled(true);//开启domStorage
        settings.setDatabaseEnabled(true);
    }

    private class MyWebCromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //进度查看
            if (newProgress == 100) {
                if (progressView != null) {
                    progressView.setVisibility(GONE);
                }
            } else {
                if (progressView != null) {
                    progressView.setVisibility(VISIBLE);
                    progressView.setProgress(newProgress);
                }
            }
            // The listener gets every value, 100 included, whether or not a bar exists.
            if (sjtyWebViewListener != null) {
                sjtyWebViewListener.onProgressChanged(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 标题
         *
         * @param view
         * @param title
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.e("TTT", "title is " + title);
            super.onReceivedTitle(view, title);
            if (supportImpl != null) {
                // Passes the page title on after the base handling.
                supportImpl.onReceivedTitle(title);
            }
        }

        /**
         * 处理 alert、confirm、prompt 提示框。调用 result 对象的确认方法后，webview 就会继续执行之前的操作.
         *
         * @param view
         * @param url     申请 Alert 的 URL 地址
         * @param message Alert 确定的交互信息
         * @param result  需要操作的 JsResult
         * @return 返回 true 的话表明已经对 Alert 进行处理了.返回 false 的话 webview 会弹出自带的 alert .
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // This and the dialog, window and file-chooser overrides below only defer to the base
            // client, so WebView's default handling applies.
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * 在 JavaScript 在控制台输出信息的时候调用
         * 可打印h5控制台信息
         *
         * @param consoleMessage
         * @return 返回值为 true 的话表明控制台信息已经处理过了，不用再进行输出了.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Logged at info level only while the static showConsole flag is set; the base return
            // value is kept either way.
            if (showConsole) {
                Log.i(TAG, "webview==" + consoleMessage.message()
                        + " level=" + consoleMessage.messageLevel());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        /**
         * 处理 input 标签返回文件的时候
         *
         * @param webView
         * @param filePathCallback
         * @param fileChooserParams
         * @return 如果为 true，表明已经处理了文件选择，应用将取消传递的过时的回调
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    private class MyWebviewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //对于 API < 24
            Log.e("TTT", "shouldOverrideUrlLoading 0");
            // Support sees every URL given to this overload before the scheme is checked,
            // including URLs that are then blocked.
            support.shouldOverrideUrlLoading(url);
            String scheme = Uri.parse(url).getScheme();
            // Returning true tells WebView not to load the URL; this happens when StrUtil.isEmpty
            // reports the parsed scheme empty.
            if (StrUtil.isEmpty(scheme)) {
                return true;
            }
            switch (scheme) {
                case "nativeapi":
                    // nativeapi URLs are swallowed, so WebView never tries to open them.
                    return true;
                case "http":
                case "https":
                    // false lets WebView load http and https pages inside this view itself.
                    return false;
                default:
                    // Any other scheme, e.g. tel or mailto, gets the base client's behavior.
                    return super.shouldOverrideUrlLoading(view, url);
            }
        }

        //shouldOverrideUrlLoading
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.e("TTT", "shouldOverrideUrlLoading 1 ");
            Log.e(TAG, "shouldOverrideUrlLoading " + "需要support.shouldOverrideUrlLoading");
            // Only logs and defers to the base client; the URL is neither passed to support nor
            // checked by scheme here.
            return super.shouldOverrideUrlLoading(view, request);
        }

        //shouldInterceptRequest
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Log.e("TTT", "shouldInterceptRequest 0 url is " + url);
            // Both intercept overloads only log the URL and return the base result, so requests
            // load normally.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Log.e("TTT", "shouldInterceptRequest 1 request url is " + request.getUrl().toString());
            return super.shouldInterceptRequest(view, request);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e("TTT", "onPageStarted");
            super.onPageStarted(view, url, favicon);
            if (sjtyWebViewListener != null) {
                // The listener hears of the start after the base handling, with the URL being
                // loaded.
                sjtyWebViewListener.onPageStarted(url);
            }
        }

        /**
         * 页面加载完成
         * @param view
         * @param url
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("TTT", "onPageFinished");
            super.onPageFinished(view, url);
            // Support hears of the finished URL before the listener does.
            support.onPageFinished(url);
            if (sjtyWebViewListener != null) {
                sjtyWebViewListener.onPageFinished(url);
            }
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.e("TTT", "onPageFinished 1");
            // Errors are only logged and passed to the base client; neither failBack nor the
            // listener is told.
            super.onReceivedError(view, request, error);
            Log.e("TTT", "onPageFinished 1 support.onPageFinished");
        }

    }

    /**
     * Implemented by callers that assign sjtyWebViewListener; it gets progress from 0 to 100 and
     * the URL when a page starts and when it finishes.
     */
    public interface ISjtyWebViewListener {
        void onProgressChanged(int process);

        void onPageStarted(String url);

        void onPageFinished(String url);
    }

    /**
     * goback is invoked through the WebViewGoBackSupport runnable, and onReceivedTitle by the
     * chrome client.
     */
    public interface ISupport {
        void goback();

        void onReceivedTitle(String title);
    }

    /**
     * Receives either a request's failure message or the params_err string for an unknown type.
     */
    public interface FailBack {
        void fail(String msg);
    }

    /**
     * Rounds to the nearest pixel: 4 dp at density 2.75 gives 4 * 2.75 + 0.5 = 11.5, which the
     * cast truncates to 11.
     */
    private int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
