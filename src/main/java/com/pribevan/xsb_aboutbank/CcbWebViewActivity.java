/*
 * Hosts a WebView that loads the address from the "url" intent extra and lets the page call back
 * into the app. initView builds the WebView once. It applies the settings and installs a
 * WebViewClient that copies the page's cookies into cookieStore each time a page finishes. It also
 * installs a WebChromeClient that drives the progress bar and registers a JavaScript bridge
 * object. Through the bridge the page can show toasts, close this screen with a result, or open
 * another instance of this activity on a new address. Every exit path goes through back, which
 * returns result code 4 with a PARAMS extra and then finishes.
 */
package com.pribevan.xsb_aboutbank;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 建行APP引流界面
 */
public class CcbWebViewActivity extends BaseActivity {
    String TAG = "CcbWebViewActivity";
    /**
     * Filled by CcbWebViewActivity_ViewBinding from R.id.webView; initWebView dereferences it, so
     * binding has to happen before initView runs.
     */
    @BindView(R2.id.webView)
    WebView myWebView = null;

    /**
     * Bridge object that page scripts reach under the name ccb_android_js_object; it is created in
     * initWebView.
     */
    WebAppInterface webAppInterface;

    /**
     * Collects the name/value pairs parsed from WebView cookies in onPageFinished, accumulating
     * across every page load for the life of the activity.
     */
    CookieStore cookieStore = new BasicCookieStore();

    /**
     * Shown while a page loads and hidden once progress passes 90.
     */
    @BindView(R2.id.pb_load)
    ProgressBar pb_load;

    @Override
    public void initView(IBasePresenter iBasePresenter) {
        initWebView();
    }

    public void initWebView() {
        LinearLayout activity_main = (LinearLayout) findViewById(R.id.mainActivity);
        //添加js，并为js添加调用的方法类
        webAppInterface = new WebAppInterface(this);

        WebSettings webSettings = myWebView.getSettings();
        // JavaScript and DOM storage are enabled so the page and its bridge calls work, and
        // scripts may open windows without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // 不使用缓存，只从网络获取数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持内置缩放
        webSettings.setBuiltInZoomControls(true);
        // 隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 设置默认字体大小
        webSettings.setDefaultFontSize(18);
        // Narrow columns together with a wide viewport and overview mode make the page fit the
        // screen width when it first loads.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        /**
         *  关闭file协议
         */
        webSettings.setAllowFileAccess(false);
        /**
         * file协议相关的设置 防止文件盗取
         */
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        myWebView.setHorizontalScrollBarEnabled(false);
        myWebView.setVerticalScrollBarEnabled(true);
        myWebView.setWebViewClient(new WebViewClient() {
            // These pass-through overrides keep the default behaviour; the URL callbacks only add
            // logging.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            // Reads the cookie string that CookieManager holds for the finished URL and splits it
            // into parts on ';', then splits each part on '='. Only parts that yield at least a
            // name and a value are stored, so a part with no '=' is skipped.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CookieManager cookieManager = CookieManager.getInstance();
                String cookieString = cookieManager.getCookie(url);
                if (cookieString != null) {
                    Log.i(TAG + "polling ", "cookies received");
                    String[] cookiePairs = cookieString.split(";");
                    for (String item : cookiePairs) {
                        String[] keyval = item.split("=");
                        if (keyval != null && keyval.length > 1) {
                            BasicClientCookie cookie = new BasicClientCookie(keyval[0], keyval[1]);
                            cookieStore.addCookie(cookie);
                        }

                    }

                }
            }

            // Both overloads defer to the default, so the WebView itself loads every navigation.
            // The String form serves older API levels and the request form serves API 24 and up.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Log.i(TAG, "polling:shouldOverrideUrlLoading");
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.i(TAG, "polling:shouldOverrideUrlLoading request");
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Past 90 the bar is hidden early: progress 95 hides it, while 60 sets the bar to
                // 60 and shows it again, so a new page load makes it visible once more.
                if (newProgress > 90) {
                    pb_load.setVisibility(View.GONE);
                } else {
                    pb_load.setProgress(newProgress);
                    pb_load.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // Returning false consumes no keys, so the back key still reaches onBackPressed.
        myWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // Remote debugging of web content is enabled only when the app is built debuggable, as
        // checked through FLAG_DEBUGGABLE; this API exists from level 19.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        /**
         * 接受第三方cookies
         */
        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookies are refused by default from API 21, so they are allowed for this
            // WebView explicitly.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(myWebView, true);

        }

        // Registered before the first loadUrl so page scripts can find the object; only methods
        // marked @JavascriptInterface are reachable from the page.
        myWebView.addJavascriptInterface(webAppInterface, "ccb_android_js_object");

        // A missing or empty "url" extra loads nothing and leaves a blank WebView.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            myWebView.loadUrl(getIntent().getStringExtra("url"));
        }

    }

    /**
     * The title bar's left button closes the screen with an empty PARAMS value.
     */
    @Override
    protected void onLeftOneClick(View v) {
        back("");
    }

    /**
     * Sets result 4 with an empty PARAMS value and finishes before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        back("");
        super.onBackPressed();
    }

    /**
     * A null params value becomes "", so the caller always receives a non-null PARAMS string with
     * result code 4, whether the close came from the page, the title bar or the back key.
     */
    private void back(String params) {
        params = TextUtils.isEmpty(params) ? "" : params;
        Intent intent = new Intent();
        intent.putExtra("PARAMS", params);
        setResult(4, intent);
        finish();
    }


    /**
     * 用来与js交互的类
     */
    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Show a toast from the web page
         */
        @JavascriptInterface
        public void showToast(String toast) {
            // Shows the text supplied by the page as a long toast.
            Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
        }

        /**
         * 关闭界面
         */
        @JavascriptInterface
        public void closeWebView(String params) {
            // Lets the page end this screen and hand params back to the caller as the PARAMS
            // extra.
            back(params);
        }

        /**
         * 启动webview
         *
         * @param url 要加载的地址
         */
        @JavascriptInterface
        public void startWebView(String url) {
            // Stacks a fresh instance of this activity, which loads url through its own
            // initWebView while the current page stays behind it.
            Intent intent = new Intent(mContext, CcbWebViewActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }
    }
}
