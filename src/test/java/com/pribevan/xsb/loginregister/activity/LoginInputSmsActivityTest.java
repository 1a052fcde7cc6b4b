/*
 * Drives the SMS login flow end to end under Robolectric. The main login screen checks the phone
 * number and sends it on to the code-entry screen, and the code-entry screen compares the typed
 * code with the code the passport server last issued for that number. A good code stores the
 * account, binds push once and sends an intent back to the still-open main screen, which then
 * finishes with RESULT_OK. The second test sends to one number repeatedly and expects the fourth
 * send to open the image captcha dialog instead of the code-entry screen.
 */
package com.pribevan.xsb.loginregister.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.IntentExtraKeys;
import com.pribevan.xsb.loginregister.widget.CaptchaDialog;
import com.zjrb.passport.PassportServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LoginInputSmsActivityTest extends LoginTestBase {

    @Test
    public void smsLoginStoresTheAccountBindsPushAndEndsTheFlow() throws Exception {
        ActivityController<LoginMainActivity> controller = Robolectric.buildActivity(LoginMainActivity.class).setup();
        LoginMainActivity main = controller.get();
        EditText phone = main.findViewById(R.id.et_phonenum);
        View send = main.findViewById(R.id.tv_send_sms);
        // An empty field produces no toast at all, while the seven-digit number below gets the
        // format-error toast.
        click(send);
        assertNull(toast());
        phone.setText("1380000");
        click(send);
        assertEquals("手机号格式错误", toast());
        phone.setText("13800001111");
        // The field shows the eleven digits grouped 3-4-4 with spaces, yet the PHONE extra
        // asserted below carries the bare digits.
        assertEquals("138 0000 1111", phone.getText().toString());
        click(send);
        Intent toInput = shadowOf(main).getNextStartedActivity();
        assertEquals("13800001111", toInput.getStringExtra(IntentExtraKeys.PHONE));

        LoginInputSmsActivity input = Robolectric.buildActivity(LoginInputSmsActivity.class, toInput).setup().get();
        String code = PassportServer.lastSmsCode("13800001111");
        // Builds a code that is surely wrong but has the same length by replacing only the first
        // character: a leading '9' becomes '0' and anything else becomes '9', so "1234" becomes
        // "9234".
        typeCode(input, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        assertEquals("验证码错误", toast());
        typeCode(input, code);
        // The login answer arrives asynchronously, so the looper is pumped until the success toast
        // appears.
        waitFor(() -> "登录成功".equals(toast()));
        assertEquals("13800001111", app().getAccount().phone_number);
        assertTrue(app().isLogin());
        // pushBinds counts bindPushCliendId calls on the test App, so this asserts that exactly
        // one bind happened per login.
        assertEquals(1, app().pushBinds);

        Intent end = shadowOf(input).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), end.getComponent().getClassName());
        // Delivering the end intent to the running main activity through newIntent is what makes
        // it finish with RESULT_OK.
        controller.newIntent(end);
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
    }

    @Test
    public void fourthCodeAsksForTheImageCaptchaWhoseConfirmSendsAgain() throws Exception {
        LoginMainActivity main = Robolectric.setupActivity(LoginMainActivity.class);
        ((EditText) main.findViewById(R.id.et_phonenum)).setText("13900002222");
        // Each of the first three sends opens the code-entry screen, and getNextStartedActivity
        // consumes that intent. This leaves the queue empty, so the null check after the fourth
        // send is meaningful.
        for (int i = 0; i < 3; i++) {
            click(main.findViewById(R.id.tv_send_sms));
            assertEquals(LoginInputSmsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        click(main.findViewById(R.id.tv_send_sms));
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof CaptchaDialog && latest.isShowing());
        CaptchaDialog dialog = (CaptchaDialog) latest;
        // The captcha image loads asynchronously, and the answer is only typed once its drawable
        // is set.
        waitFor(() -> dialog.getCaptchaView().getDrawable() != null);

        View error = dialog.findViewById(R.id.loginregister_captcha_error);
        // A wrong captcha shows the error view and keeps the dialog open.
        dialog.getInputView().setText("0000");
        click(dialog.findViewById(R.id.loginregister_captcha_confirm));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(dialog.isShowing());

        // lastCaptcha gives the captcha the server issued most recently. Confirming it closes the
        // dialog and performs the held-back send, which starts the input screen for the same
        // phone.
        dialog.getInputView().setText(PassportServer.lastCaptcha());
        click(dialog.findViewById(R.id.loginregister_captcha_confirm));
        assertFalse(dialog.isShowing());
        assertEquals("13900002222", shadowOf(main).getNextStartedActivity().getStringExtra(IntentExtraKeys.PHONE));
    }
}
