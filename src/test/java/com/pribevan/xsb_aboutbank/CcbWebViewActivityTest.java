/*
 * Tests CcbWebViewActivity. The activity loads its "url" extra into a WebView and exposes a
 * JavaScript bridge named ccb_android_js_object. The bridge can show a toast, open another
 * instance with a new url, and close the page. Closing through the bridge or with the back key
 * finishes with result code 4 and a PARAMS string. The second test covers the progress bar,
 * copying cookies on page finish, and an empty url that loads nothing.
 */
package com.pribevan.xsb_aboutbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class CcbWebViewActivityTest {
    /**
     * Only recorded by the shadow WebView and never fetched.
     */
    static final String URL = "https://mbank.ccb.example/open";

    static CcbWebViewActivity start(String url) {
        Intent intent = new Intent().putExtra("url", url);
        return Robolectric.buildActivity(CcbWebViewActivity.class, intent).setup().get();
    }

    static void assertClosedWith(CcbWebViewActivity activity, String params) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // Both ways of closing are expected to report result code 4.
        assertEquals(4, shadow.getResultCode());
        assertEquals(params, shadow.getResultIntent().getStringExtra("PARAMS"));
    }

    /** Records the web contents debugging switch. */
    @Implements(WebView.class)
    public static class DebugSwitch extends ShadowWebView {
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebugSwitch.class)
    public void loadsTheUrlAndTheBridgeToastsOpensAndCloses() {
        CcbWebViewActivity activity = start(URL);
        ShadowWebView web = shadowOf(activity.myWebView);
        assertEquals(URL, web.getLastLoadedUrl());
        // Expects the activity to call the switch with false in this test build.
        assertEquals(Boolean.FALSE, DebugSwitch.debugging); // not a debuggable build
        CcbWebViewActivity.WebAppInterface bridge = (CcbWebViewActivity.WebAppInterface) web.getJavascriptInterface("ccb_android_js_object");

        bridge.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        bridge.startWebView(URL + "/next");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CcbWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(URL + "/next", next.getStringExtra("url"));

        bridge.closeWebView("x");
        assertClosedWith(activity, "x");
    }

    @Test
    public void progressCookiesBackAndEmptyUrl() {
        CcbWebViewActivity activity = start("");
        ShadowWebView web = shadowOf(activity.myWebView);
        // An empty url records no load at all.
        assertNull(web.getLastLoadedUrl());

        web.getWebChromeClient().onProgressChanged(activity.myWebView, 50);
        // At 50 the bar is visible and shows 50, and at 91 it is gone. These are the only two
        // values checked.
        assertEquals(View.VISIBLE, activity.pb_load.getVisibility());
        assertEquals(50, activity.pb_load.getProgress());
        web.getWebChromeClient().onProgressChanged(activity.myWebView, 91);
        assertEquals(View.GONE, activity.pb_load.getVisibility());

        CookieManager.getInstance().setCookie(URL, "sid=abc");
        // A cookie set for URL is copied into the activity's cookieStore when onPageFinished runs
        // for that URL.
        web.getWebViewClient().onPageFinished(activity.myWebView, URL);
        assertEquals("sid", activity.cookieStore.getCookies().get(0).getName());
        assertEquals("abc", activity.cookieStore.getCookies().get(0).getValue());

        activity.onBackPressed();
        // A back press closes with empty PARAMS.
        assertClosedWith(activity, "");
    }
}
