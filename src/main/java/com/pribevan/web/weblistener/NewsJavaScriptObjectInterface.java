/*
 * Exposes page-callable methods through @JavascriptInterface and turns their answers into
 * JavaScript calls. A page's subscription JSON goes straight to the IWebView. A permission request
 * or image pick stores the page's callback name and starts the Android request. The hosting
 * activity must pass its results to the static onRequestPermissionsResult and onActivityResult,
 * which run the stored callback through callBack and then clear it.
 */
package com.pribevan.web.weblistener;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.pribevan.web.IWebView;
import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;

/**
 * The bridge a page calls as window.zjrb: it subscribes to the app's events, asks for permissions
 * and picks an image. Answers go back to the page's named callback once the hosting screen hands
 * the results on through the two static methods.
 */
public class NewsJavaScriptObjectInterface {
    public static final String NAME = "zjrb";
    /**
     * These differ from BaseWebView's codes, so one activity can forward every result to both
     * without one answering the other's request.
     */
    public static final int PERMISSION_REQUEST = 0x5201;
    public static final int IMAGE_REQUEST = 0x5202;
    private final Activity activity;
    private final IWebView view;
    private String permissionCallback;
    private String imageCallback;

    public NewsJavaScriptObjectInterface(Activity activity, IWebView view) {
        this.activity = activity;
        this.view = view;
    }

    @JavascriptInterface
    public void zjrb_cp_subscribe_event(String json) {
        view.saveSubscribeEvent(JSON.parseObject(json, Zjrb_Save_cp_subscribe_event.class));
    }

    /** permissions: comma-separated; the callback gets true when all are granted. */
    @JavascriptInterface
    public void requestPermissions(String permissions, String callback) {
        // Only one callback is held. A second request before the result replaces it, and the first
        // callback is never called.
        permissionCallback = callback;
        // For example, "android.permission.CAMERA,android.permission.RECORD_AUDIO" becomes a
        // two-entry array. Spaces around commas are not trimmed.
        activity.requestPermissions(permissions.split(","), PERMISSION_REQUEST);
    }

    /** The callback gets the picked image's uri, or null. */
    @JavascriptInterface
    public void chooseImage(String callback) {
        imageCallback = callback;
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), IMAGE_REQUEST);
    }

    public static void onRequestPermissionsResult(NewsJavaScriptObjectInterface bridge, int requestCode, String[] permissions, int[] grantResults, WebView webView) {
        if (bridge == null || requestCode != PERMISSION_REQUEST || bridge.permissionCallback == null) {
            return;
        }
        // Starts false for an empty array, which Android gives when the request is interrupted.
        // [GRANTED, DENIED] also ends false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callBack(webView, bridge.permissionCallback, granted);
        bridge.permissionCallback = null;
    }

    /**
     * resultCode comes before requestCode here, the reverse of Activity.onActivityResult's order.
     */
    public static void onActivityResult(NewsJavaScriptObjectInterface bridge, int resultCode, int requestCode, WebView webView, Intent data) {
        if (bridge == null || requestCode != IMAGE_REQUEST || bridge.imageCallback == null) {
            return;
        }
        // A cancelled pick or missing data gives null, so the page sees callback(null); otherwise
        // it gets the uri as a quoted string.
        String uri = resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? data.getData().toString() : null;
        callBack(webView, bridge.imageCallback, uri);
        bridge.imageCallback = null;
    }

    public static void callBack(WebView webView, String callback, Object value) {
        if (webView != null) {
            // The value goes through JSON.toJSONString, so strings arrive quoted and escaped. For
            // example, callBack(w, "done", true) runs done(true). evaluateJavascript must be
            // called on the UI thread.
            webView.evaluateJavascript(callback + "(" + JSON.toJSONString(value) + ")", null);
        }
    }
}
