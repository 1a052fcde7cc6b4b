/*
 * Tests how CreateTaskFactory delivers results. It builds the Api service from its @GET method,
 * runs createTask with request code 6, and expects results to reach only the application methods
 * annotated with code 6 and the matching success flag. The echo route returns the "a" parameter
 * and the X-SESSION-ID header, or throws a Failure whose code is "a" when "a" starts with 5.
 * Failures pass through errorCodeIntercept first, and reach the failure method only when it
 * returns false.
 */
package com.pribevan.xsb_core_net.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.core.network.BaseTask;
import com.pribevan.xsb_aboutbank.GetBankUrlResponse;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.RT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CreateTaskFactoryTest.App.class)
public class CreateTaskFactoryTest {
    /**
     * A thread-safe list, since results may be recorded off the test thread while the test reads
     * them.
     */
    static final List<String> calls = new CopyOnWriteArrayList<>();
    BackendServer server;

    public interface Api {
        @GET("echo")
        BaseTask<RT<GetBankUrlResponse>> echo(Query query);
    }

    public static class Query {
        public String a;
        public String b;
    }

    public static class BaseApp extends XSBCoreApplication {
        @MvpNetResult(netRequestCode = 6)
        public void hidden(GetBankUrlResponse response) {
            calls.add("base");
        }
    }

    public static class App extends BaseApp {
        @MvpNetResult(netRequestCode = 6)
        public void ok(GetBankUrlResponse response, boolean fromCache) {
            calls.add("ok " + response.URL + " " + fromCache);
        }

        @MvpNetResult(netRequestCode = 6, isSuccess = false)
        public void fail(String msg, int code, boolean fromCache) {
            calls.add("fail " + msg + " " + code + " " + fromCache);
        }

        @MvpNetResult(netRequestCode = 5)
        public void otherCode(GetBankUrlResponse response) {
            calls.add("code 5");
        }

        @Override
        public boolean errorCodeIntercept(String result, int errorCode) {
            calls.add("intercept " + errorCode);
            // Returns true only for 50101, and the test expects that to stop delivery to fail.
            return errorCode == 50101;
        }
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(XSBCoreApplication.BASE_URL_SETTING);
    }

    void call(String a) throws Exception {
        calls.clear();
        Query query = new Query();
        query.a = a;
        XSBCoreApplication app = XSBCoreApplication.getInstance();
        CreateTaskFactory.createTask(app, true, CreateTaskFactory.createService(Api.class).echo(query), 6);
        // Polls until the first entry appears and does not fail on timeout, leaving that to the
        // asserts. Because it stops at the first entry, the two-entry expectation for 50000 relies
        // on intercept and fail being recorded in the same looper pass.
        for (long end = System.currentTimeMillis() + 10000; calls.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void successAndFailureReachTheApplicationsMethodsForTheirCode() throws Exception {
        server = new BackendServer().start();
        System.setProperty(XSBCoreApplication.BASE_URL_SETTING, server.baseUrl());
        // Sent as the X-SESSION-ID header and echoed back, so "u" becomes URL "u/s1".
        XSBCoreApplication.getInstance().setSessionId("s1");
        server.route("echo", r -> {
            if (r.param("a").startsWith("5")) {
                // Query.b is never set, so the message is "bad false", and the code is "a" parsed
                // as a number.
                throw new BackendServer.Failure(Integer.parseInt(r.param("a")), "bad " + r.params.containsKey("b"));
            }
            GetBankUrlResponse response = new GetBankUrlResponse();
            response.URL = r.param("a") + "/" + r.header("X-SESSION-ID");
            return response;
        });

        call("u");
        assertEquals(List.of("ok u/s1 true"), calls);

        call("50000");
        assertEquals(List.of("intercept 50000", "fail bad false 50000 true"), calls);

        call("50101");
        assertEquals(List.of("intercept 50101"), calls);
    }
}
