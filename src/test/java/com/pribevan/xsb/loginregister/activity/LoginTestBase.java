/*
 * Shared base for the login tests. Before each test it starts a BackendServer for the app and
 * resets FastClickGuard's static last-click time. After each test it stops the server and clears
 * the base URL property. The helpers drive the UI (click, typeCode), read the custom toast layout
 * and poll with a timeout. They also call the passport client directly to get SMS codes, one-time
 * auth codes and a stored login. The App subclass replaces push binding with a counter so tests
 * can assert how often it ran.
 */
package com.pribevan.xsb.loginregister.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.api.LoginApi;
import com.pribevan.xsb.loginregister.request.LoginRequest;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.utils.FastClickGuard;
import com.pribevan.xsb.loginregister.widget.PinEntryView;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.RT;
import com.zjrb.passport.PassportClient;
import com.zjrb.passport.PassportServer;
import com.zjrb.passport.bean.AuthInfo;
import com.zjrb.passport.listener.AuthCallback;
import com.zjrb.passport.listener.SimpleCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

/** Starts the backend stand-in; helpers to click, type a code, read the toast and log in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTestBase.App.class)
public abstract class LoginTestBase {
    /**
     * Set as the Robolectric application, which is what lets app() cast the singleton to this
     * class.
     */
    public static class App extends XSBCoreApplication {
        int pushBinds;

        @Override
        public void bindPushCliendId() {
            pushBinds++;
        }
    }

    BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startForApp();
        // the click guard's last click is static, and each test's clock starts again
        Field last = FastClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The target is null because the field is static. Without this reset, a value left by the
        // previous test would still be in place.
        last.setLong(null, 0);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so the next test does not inherit this server's address.
        System.clearProperty(XSBCoreApplication.BASE_URL_SETTING);
    }

    static App app() {
        return (App) XSBCoreApplication.getInstance();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks the condition first, so a condition that is already true returns without idling.
        // Otherwise it idles the main looper and sleeps 20 ms between checks, and fails with
        // "timed out" after about 10 s.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks once any countdown and click guard are over, then lets the answers come. */
    static void click(View view) {
        // Moving the looper clock 61 s ahead before every click runs any pending delayed tasks and
        // spaces consecutive clicks a minute apart in looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        view.performClick();
        // Idling afterwards runs whatever the click posted, so callers can assert immediately.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void typeCode(Activity activity, String code) {
        PinEntryView pin = activity.findViewById(R.id.pinEntryView);
        ((EditText) pin.getChildAt(pin.getChildCount() - 1)).setText(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads rtv_showText from the toast's custom view. It returns null when no toast has been
        // shown yet.
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.pribevan.view.R.id.rtv_showText)).getText().toString();
    }

    /** Has the sign-in service send the phone a code and answers it. */
    static String sms(String phone) {
        PassportClient.sendSmsCaptcha(phone, "", new SimpleCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Throws from the callback so a failed send cannot silently leave lastSmsCode
                // empty.
                throw new AssertionError(errorMessage);
            }
        });
        // Idling lets the send complete before the issued code is read back for this phone.
        shadowOf(Looper.getMainLooper()).idle();
        return PassportServer.lastSmsCode(phone);
    }

    /** The one-time code of a callback, or the failure code ("#100006"). */
    static class Auth implements AuthCallback {
        /**
         * Stays null until a callback arrives, which is what waitFor(() -> bind.code != null)
         * polls on.
         */
        String code;

        @Override
        public void onSuccess(AuthInfo result) {
            code = result.getCode();
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            code = "#" + errorCode;
        }
    }

    /** Logs the phone in with an SMS code and the server's login, as the app stores it. */
    @SuppressWarnings("unchecked")
    static void logIn(String phone) throws Exception {
        // Mirrors a UI login in four steps: get an SMS code, trade it for a one-time code with the
        // passport client, exchange that code through LoginApi, and store the account and session
        // on the app.
        Auth auth = new Auth();
        PassportClient.loginWithSms(phone, sms(phone), auth);
        shadowOf(Looper.getMainLooper()).idle();
        LoginRequest request = new LoginRequest();
        request.code = auth.code;
        // execute() runs the request synchronously. Its raw result is cast to RT<LoginResponse>,
        // hence the unchecked suppression.
        LoginResponse response = ((RT<LoginResponse>) LoginApi.getInstance().login(request).execute()).data;
        app().setAccount(response.account);
        app().setSessionId(response.session);
    }
}
