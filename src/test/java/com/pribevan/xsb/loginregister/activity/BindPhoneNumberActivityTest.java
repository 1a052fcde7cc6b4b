/*
 * Drives BindPhoneNumberActivity through routeToThisActivity and Robolectric. In rebind mode, with
 * a current phone given, the screen shows the formatted number and refuses that same number. For a
 * new number it opens the code-input screen for result with request code 100, then resumes the
 * countdown from the remaining millis returned. In first-bind mode it shows tips and skips the
 * same-number check. Whether the screen finishes depends on a bind_result local broadcast followed
 * by the relaunch intent it starts. LoginTestBase supplies click, toast and logIn.
 */
package com.pribevan.xsb.loginregister.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.IntentExtraKeys;
import com.pribevan.xsb.loginregister.utils.LocalBroadcastHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class BindPhoneNumberActivityTest extends LoginTestBase {

    /**
     * The router starts the screen from the application context. The started intent is read back
     * from the shadow and used to build the activity, so the test sees exactly the extras the
     * router set.
     */
    static ActivityController<BindPhoneNumberActivity> open(Class<?> from, Bundle bundle) {
        Application context = RuntimeEnvironment.getApplication();
        BindPhoneNumberActivity.routeToThisActivity(context, from, bundle);
        return Robolectric.buildActivity(BindPhoneNumberActivity.class, shadowOf(context).getNextStartedActivity()).setup();
    }

    @Test
    public void rebindShowsTheNumberRefusesItSendsACodeForANewOneAndResumesTheCountdown() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString(IntentExtraKeys.CURRENT_PHONE, "13800001111");
        // A caller class the router does not handle, String here, starts nothing.
        BindPhoneNumberActivity.routeToThisActivity(RuntimeEnvironment.getApplication(), String.class, bundle);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        BindPhoneNumberActivity bind = open(AccountDetailActivity.class, bundle).get();
        // The number is grouped 3-4-4, so 13800001111 is shown as "138 0000 1111".
        assertEquals("当前手机号:138 0000 1111", ((TextView) bind.findViewById(R.id.current_phone)).getText().toString());
        assertEquals(View.GONE, bind.findViewById(R.id.tips).getVisibility());

        EditText phone = bind.findViewById(R.id.et_phonenum);
        TextView send = bind.findViewById(R.id.tv_send_sms);
        phone.setText("13800001111");
        // Entering the current number gives a toast and no navigation.
        click(send);
        assertEquals("该手机号已注册，无法绑定", toast());
        assertNull(shadowOf(bind).getNextStartedActivity());

        phone.setText("13700003333");
        click(send);
        // A new number opens the input screen for result with request code 100, addressed by path
        // and carrying the phone and REBIND true.
        ShadowActivity.IntentForResult input = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(100, input.requestCode);
        assertEquals("/login/bind_phone_input", input.intent.getData().getPath());
        assertEquals("13700003333", input.intent.getStringExtra(IntentExtraKeys.CURRENT_PHONE));
        assertTrue(input.intent.getBooleanExtra(IntentExtraKeys.REBIND, false));

        // The input screen returns the countdown's remaining millis; 42000 ms shows as 42s, and
        // the send button stays disabled while counting.
        shadowOf(bind).receiveResult(input.intent, Activity.RESULT_OK,
                new Intent().putExtra(IntentExtraKeys.MILLIS_UNTIL_FINISHED, 42000L));
        // Idling runs the posted countdown update before the text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("42s后重发", send.getText().toString());
        assertFalse(send.isEnabled());
    }

    @Test
    public void firstBindShowsTheTipsAndSendsWithoutTheRegisteredCheck() throws Exception {
        // Logging in makes this a first bind from the login screen, so tips show, the current
        // number is hidden, and the same number is not refused.
        logIn("13600004444");
        BindPhoneNumberActivity bind = open(LoginMainActivity.class, null).get();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.tips).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.current_phone).getVisibility());
        ((EditText) bind.findViewById(R.id.et_phonenum)).setText("13600004444");
        click(bind.findViewById(R.id.tv_send_sms));
        Intent input = shadowOf(bind).getNextStartedActivity();
        // A default of true makes the assertion fail if REBIND is missing; FROM carries the
        // caller's canonical name.
        assertFalse(input.getBooleanExtra(IntentExtraKeys.REBIND, true));
        assertEquals(LoginMainActivity.class.getCanonicalName(), input.getStringExtra(IntentExtraKeys.FROM));
    }

    @Test
    public void resultsComingBackFinishTheScreenOrLeaveItOpen() throws Exception {
        ActivityController<BindPhoneNumberActivity> controller = open(AccountDetailActivity.class, null);
        BindPhoneNumberActivity bind = controller.get();
        // A bare new intent, with no broadcast received before it, leaves the screen open.
        controller.newIntent(new Intent());
        assertFalse(bind.isFinishing());

        Bundle data = new Bundle();
        data.putBoolean("bind_result", true);
        // A bind_result of true makes the screen start itself again, and handling that relaunch
        // intent finishes it with RESULT_OK.
        LocalBroadcastHelper.send(bind, data);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent relaunch = shadowOf(bind).getNextStartedActivity();
        assertEquals(BindPhoneNumberActivity.class.getName(), relaunch.getComponent().getClassName());
        controller.newIntent(relaunch);
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        ActivityController<BindPhoneNumberActivity> other = open(AccountDetailActivity.class, null);
        // A null bundle counts as not bound, so the other screen relaunches and finishes with
        // RESULT_CANCELED.
        LocalBroadcastHelper.send(bind, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        other.newIntent(shadowOf(other.get()).getNextStartedActivity());
        assertTrue(other.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other.get()).getResultCode());
    }
}
