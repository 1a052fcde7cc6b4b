/*
 * Wires a BaseWebView to a web screen and keeps one url and a failed flag across page loads.
 * initUrlWebView sets caching and adds the bridge under NewsJavaScriptObjectInterface.NAME. It
 * also installs a WebViewClient that tracks main-frame failures and a chrome client for progress
 * and title, then calls load. load calls v.showProgressDialog and starts the url. onPageFinished
 * calls v.disMissProgress only when nothing failed, while fail reports through
 * v.disMissProgressError instead. The receiver from getNetChangeReceiver reuses load, so it acts
 * only after initUrlWebView has stored the view and url.
 */
package com.pribevan.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.utils.NetUtils;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;

/**
 * Loads a page into a web screen: the bridge, progress, title, and the failure of the page
 * itself (its error or HTTP status code goes to disMissProgressError). A page that failed loads
 * again when the network comes back.
 */
public class BaseWebPresenter extends IBasePresenter<IProgressWebView> {
    /**
     * Set by initUrlWebView and kept for load, which the network receiver may call much later.
     */
    private BaseWebView webView;
    private String url;
    /**
     * True from a main-frame error until the next load or page start. It keeps onPageFinished from
     * calling v.disMissProgress after fail has already reported the error.
     */
    private boolean failed;

    /**
     * @param noCache load the page from the network only
     * @return the bridge the page sees as window.zjrb
     */
    public NewsJavaScriptObjectInterface initUrlWebView(BaseActivity activity, String url, final BaseWebView webView, boolean noCache) {
        this.webView = webView;
        this.url = url;
        // LOAD_NO_CACHE always fetches from the network. LOAD_DEFAULT lets WebView use cached
        // copies that are still valid.
        webView.getSettings().setCacheMode(noCache ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        NewsJavaScriptObjectInterface bridge = new NewsJavaScriptObjectInterface(activity, v);
        // Added before loadUrl, so the page's scripts see it from the first load.
        webView.addJavascriptInterface(bridge, NewsJavaScriptObjectInterface.NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page starts unmarked, including pages reached by navigation after the
                // first.
                failed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!failed) {
                    v.disMissProgress();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the main frame counts. A failing image, script or iframe leaves the page
                // treated as loaded.
                if (request.isForMainFrame()) {
                    fail(String.valueOf(error.getDescription()), error.getErrorCode());
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (request.isForMainFrame()) {
                    // For example, a 404 for the page itself calls fail with the reason phrase and
                    // 404, while the same status on a stylesheet is ignored.
                    fail(response.getReasonPhrase(), response.getStatusCode());
                }
            }
        });
        // Extends BaseWebView's own chrome client instead of a plain one, so file uploads and
        // camera or microphone requests keep working.
        webView.setWebChromeClient(webView.new BaseChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ProgressBar bar = v.getProgressBar();
                // Progress runs from 0 to 100. A screen whose getProgressBar returns null simply
                // gets no bar.
                if (bar != null) {
                    bar.setProgress(newProgress);
                    bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                v.onLoadUrlTitle(webView, title);
            }
        });
        load();
        return bridge;
    }

    private void load() {
        // Reset here too, so a reload from the network receiver does not carry the earlier
        // failure.
        failed = false;
        v.showProgressDialog(null);
        webView.loadUrl(url);
    }

    private void fail(String msg, int code) {
        failed = true;
        v.disMissProgressError(msg, code);
    }

    /**
     * Loads the page again when the network comes back after it failed.
     */
    public BroadcastReceiver getNetChangeReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a failed page reloads; a loaded page is left alone when the network
                // changes.
                if (failed && webView != null && NetUtils.isNetworkConnected(context)) {
                    load();
                }
            }
        };
    }

    /**
     * Tells the page of an event it subscribed to: calls its function cp_id with the event.
     */
    public void subscribe_event(WebView webView, String cp_id, String state, String state_info, String subscribe_type) {
        // fastjson's ordered JSONObject keeps insertion order, so the page receives state,
        // state_info and subscribe_type in that order.
        JSONObject event = new JSONObject(true);
        event.put("state", state);
        event.put("state_info", state_info);
        event.put("subscribe_type", subscribe_type);
        // For example, cp_id "onEvent" makes the page run onEvent({...}) with this object as its
        // argument.
        NewsJavaScriptObjectInterface.callBack(webView, cp_id, event);
    }
}
