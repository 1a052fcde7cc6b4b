/*
 * Tests ConstructionBankActivity. It shows a loading view, requests bank/encryption from the
 * server named by BASE_URL_SETTING, loads the returned bank URL into its WebView and hides the
 * loading view. When the server is down, or has no data file for the route, the error view appears
 * with the error text. Tapping the error view hides it and asks again, and once a server answers,
 * the URL is loaded.
 */
package com.pribevan.xsb_aboutbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class ConstructionBankActivityTest {
    /**
     * The URL expected from the default bank/encryption.json data.
     */
    static final String BANK_URL = "https://mbank.ccb.example/open?from=xsb";
    BackendServer server;

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(XSBCoreApplication.BASE_URL_SETTING);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the server and points the app's base URL at it. The reload test repoints between
     * requests, so it relies on each new request using the current address.
     */
    void pointAt(BackendServer s) throws Exception {
        server = s.start();
        System.setProperty(XSBCoreApplication.BASE_URL_SETTING, server.baseUrl());
    }

    @Test
    public void showsLoadingThenLoadsTheBankUrlFromTheServer() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        pointAt(new BackendServer());
        // The route blocks on the latch, so the loading views can be asserted while the request is
        // still pending. countDown releases it.
        server.route("bank/encryption", r -> {
            answer.await();
            return server.data("bank/encryption.json");
        });
        ConstructionBankActivity activity = Robolectric.setupActivity(ConstructionBankActivity.class);
        assertEquals(View.VISIBLE, activity.lv_loading.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_loading).getVisibility());
        answer.countDown();
        waitFor(() -> shadowOf(activity.myWebView).getLastLoadedUrl() != null);
        assertEquals(BANK_URL, shadowOf(activity.myWebView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.lv_loading.getVisibility());
    }

    @Test
    public void serverDownOrAnsweringAnErrorShowsTheErrorViewAndReloadAsksAgain() throws Exception {
        pointAt(new BackendServer());
        // The server is stopped before the activity starts, so the first request cannot connect.
        server.stop();
        ConstructionBankActivity activity = Robolectric.setupActivity(ConstructionBankActivity.class);
        View error = activity.findViewById(R.id.ll_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // A data directory without the file. The expected error text comes back and is shown in
        // tv_error.
        pointAt(new BackendServer(new File("target/no-data")));
        error.performClick();
        // The error view hides as soon as it is tapped, before any answer arrives.
        assertEquals(View.GONE, error.getVisibility());
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("no data for bank/encryption.json", ((TextView) activity.findViewById(R.id.tv_error)).getText().toString());
        // Stopped here because tearDown only stops the server held last.
        server.stop();

        pointAt(new BackendServer());
        error.performClick();
        waitFor(() -> shadowOf(activity.myWebView).getLastLoadedUrl() != null);
        assertEquals(BANK_URL, shadowOf(activity.myWebView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.lv_loading.getVisibility());
    }
}
