/*
 * Is the contract between a web screen and the code around it. BaseWebPresenter and
 * NewsJavaScriptObjectInterface call in with the page's title and the events it subscribes to, and
 * the screen hands back its WebView and bridge so results reach the page.
 */
package com.pribevan.web;

import android.webkit.WebView;

import com.pribevan.view.webview.BaseWebView;
import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;

/**
 * A screen that shows a web page with the app's bridge.
 */
public interface IWebView {
    WebView getWebView();

    NewsJavaScriptObjectInterface getJavaScriptObjectInterface();

    /** The page's title once it is known. */
    void onLoadUrlTitle(BaseWebView webView, String doc_title);

    void registerNetReceiver();

    /** Keeps the events the page subscribed to. */
    void saveSubscribeEvent(Zjrb_Save_cp_subscribe_event events);

    Zjrb_Save_cp_subscribe_event getSubscribeEvent();

    /** Tells the page of an event it subscribed to under cp_id. */
    void subscribe_event(String cp_id, String state, String state_info, String subscribe_type);
}
