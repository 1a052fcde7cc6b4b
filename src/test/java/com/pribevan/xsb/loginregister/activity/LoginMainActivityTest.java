/*
 * Tests third-party sign-in from the main login screen. Setup installs two package names so the
 * platform buttons find their apps. The answers() helper taps a button, pops the
 * started-for-result auth intent, feeds back a result with uid and access_token extras, and then
 * runs the main looper. A uid already bound to a phone logs in directly. An unknown uid starts the
 * /login/bind_phone page with a bundle holding the auto-register flag, uid, platform type and
 * token. Cancelling, a missing uid and an unsupported platform each end in their own toast.
 */
package com.pribevan.xsb.loginregister.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.IntentExtraKeys;
import com.zjrb.passport.PassportClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LoginMainActivityTest extends LoginTestBase {
    LoginMainActivity main;

    @Before
    public void openWithWeChatAndDingTalkInstalled() {
        main = Robolectric.setupActivity(LoginMainActivity.class);
        for (String app : new String[]{"com.tencent.mm", "com.alibaba.android.rimet"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            // Installed into the shadow package manager after the activity is set up, and before
            // any button is tapped.
            shadowOf(main.getPackageManager()).installPackage(info);
        }
    }

    /** Taps WeChat and answers its sign-in with the result and the user id (null: none). */
    void weChatAnswers(int result, String uid) {
        // The token is derived from the uid, so "wx-new" answers with "t-wx-new", which is the
        // value the binding bundle is asserted to carry.
        answers(R.id.loginregister_login_wechat, result, uid, "t-" + uid);
    }

    /** Taps a platform's button and answers its sign-in with the result, user id and access token. */
    void answers(int button, int result, String uid, String token) {
        click(main.findViewById(button));
        // Popping the for-result intent lets receiveResult send the answer back to the same
        // request.
        ShadowActivity.IntentForResult auth = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(auth.intent, result, new Intent().putExtra("uid", uid).putExtra("access_token", token));
        // Idling runs the posted result handling before the caller checks toasts or started
        // intents.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void boundIdLogsInAndUnboundIdGoesToBindingWithUidTypeAndToken() throws Exception {
        // Binds "wx-bound" to a phone as type 1 ahead of time, using a freshly issued SMS code, so
        // the later tap finds an existing binding. Type 1 is the TYPE the wechat button's bundle
        // is asserted to carry below.
        PassportClient.bindThirdPartyWithPhone("13200001111", sms("13200001111"), "wx-bound", 1, "t", new Auth());
        weChatAnswers(Activity.RESULT_OK, "wx-bound");
        waitFor(() -> "登录成功".equals(toast()));
        assertEquals("13200001111", app().getAccount().phone_number);
        // A successful third-party login starts an activity carrying LOGIN_SUCCESS true.
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra(IntentExtraKeys.LOGIN_SUCCESS, false));

        weChatAnswers(Activity.RESULT_OK, "wx-new");
        Intent bind = shadowOf(main).getNextStartedActivity();
        assertEquals("/login/bind_phone", bind.getData().getPath());
        Bundle login = bind.getBundleExtra(IntentExtraKeys.BUNDLE);
        assertTrue(login.getBoolean(IntentExtraKeys.AUTO_REGISTER));
        assertEquals("wx-new", login.getString(IntentExtraKeys.UID));
        assertEquals(1, login.getInt(IntentExtraKeys.TYPE));
        assertEquals("t-wx-new", login.getString(IntentExtraKeys.ACCESS_TOKEN));
    }

    @Test
    public void dingTalkUserIsKnownByTheUidBehindEachNewToken() throws Exception {
        // The first token for dd-1 has no binding yet, so it must lead to the bind page, whose
        // bundle carries the uid.
        answers(R.id.loginregister_login_dingding, Activity.RESULT_OK, "dd-1", "t-first");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Bundle login = shadowOf(main).getNextStartedActivity().getBundleExtra(IntentExtraKeys.BUNDLE);
        assertEquals("dd-1", login.getString(IntentExtraKeys.UID));
        Auth bind = new Auth();
        // Binds dd-1 as type 5 with the first token, then waits until the Auth callback records a
        // code or a failure.
        PassportClient.bindThirdPartyWithPhone("13200002222", sms("13200002222"), "dd-1", 5, "t-first", bind);
        waitFor(() -> bind.code != null);

        // A different token for the same uid still logs in as the bound phone, which shows that
        // the binding is found by uid and not by token.
        answers(R.id.loginregister_login_dingding, Activity.RESULT_OK, "dd-1", "t-second");
        waitFor(() -> "登录成功".equals(toast()));
        assertEquals("13200002222", app().getAccount().phone_number);
    }

    @Test
    public void cancelErrorAndMissingAppToast() {
        weChatAnswers(Activity.RESULT_CANCELED, "wx-1");
        assertEquals("授权登录已取消", toast());
        // A null uid with RESULT_OK gives the failure toast, which has the reason after a newline.
        weChatAnswers(Activity.RESULT_OK, null);
        assertEquals("微信授权登录失败:\n授权失败", toast());
        // The qq button toasts straight away, without any auth round trip.
        click(main.findViewById(R.id.loginregister_login_qq));
        assertEquals("QQ平台目前不支持", toast());
    }
}
