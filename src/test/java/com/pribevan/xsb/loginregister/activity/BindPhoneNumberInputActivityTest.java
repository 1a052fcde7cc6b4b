/*
 * Drives BindPhoneNumberInputActivity, where the SMS code is typed, using LoginTestBase's helpers.
 * enterCode builds the screen's intent for one of two paths, rebinding the logged-in account or
 * binding after a third-party login, then types the code that sms gives for that phone. Results
 * arrive asynchronously, so each test waits for a toast, a started activity, a dialog or an
 * account before asserting. The cases covered are a changed number, a merge with another account,
 * a third-party bind with login, and a conflict dialog.
 */
package com.pribevan.xsb.loginregister.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.IntentExtraKeys;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BindPhoneNumberInputActivityTest extends LoginTestBase {

    /** The input screen for the phone, its code sent; uid non-null for the third-party path. */
    static BindPhoneNumberInputActivity enterCode(String phone, String uid, int type) throws Exception {
        // REBIND is true exactly when no uid is given, so an intent is never set up for both paths
        // at once.
        Intent intent = new Intent().putExtra(IntentExtraKeys.CURRENT_PHONE, phone)
                .putExtra(IntentExtraKeys.REBIND, uid == null)
                .putExtra(IntentExtraKeys.FROM, AccountDetailActivity.class.getCanonicalName());
        if (uid != null) {
            // The third-party bundle carries the uid, a platform type number and a token built
            // from the uid, for example "token-qq-1".
            Bundle login = new Bundle();
            login.putBoolean(IntentExtraKeys.FROM_THIRD_LOGIN, true);
            login.putString("uid", uid);
            login.putInt("type", type);
            login.putString("accessToken", "token-" + uid);
            intent.putExtra(IntentExtraKeys.BUNDLE, login);
        }
        BindPhoneNumberInputActivity input = Robolectric.buildActivity(BindPhoneNumberInputActivity.class, intent).setup().get();
        // Typing the code is the last step and the request follows from it, so callers must wait
        // for the outcome.
        typeCode(input, sms(phone));
        return input;
    }

    @Test
    public void rebindGetsTheTokenThenBindsAndTheAccountTakesTheNewPhone() throws Exception {
        logIn("13500005555");
        BindPhoneNumberInputActivity input = enterCode("13500006666", null, 0);
        waitFor(() -> "手机号更换成功".equals(toast()));
        // After a rebind the account holds the new phone and guidance_display is false, and the
        // screen then opens account_info.
        assertEquals("13500006666", app().getAccount().phone_number);
        assertFalse(app().getAccount().guidance_display);
        assertEquals("/login/account_info", shadowOf(input).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void phoneOfAnotherAccountOpensTheMergeScreenWithBothAccounts() throws Exception {
        logIn("13400007777");
        // After two logins, 13400008888 is current and 13400007777 belongs to the other account,
        // so binding that phone leads to a merge.
        logIn("13400008888");
        BindPhoneNumberInputActivity input = enterCode("13400007777", null, 0);
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        Intent merge = shadowOf(input).getNextStartedActivity();
        assertEquals(AccountMergeActivity.class.getName(), merge.getComponent().getClassName());
        AccountMergeActivity screen = Robolectric.buildActivity(AccountMergeActivity.class, merge).setup().get();
        LinearLayout accounts = screen.findViewById(R.id.loginregister_merge_accounts);
        // Both accounts are listed, and child 1 shows the other account's name and phone separated
        // by two spaces.
        assertEquals(2, accounts.getChildCount());
        assertEquals("用户7777  13400007777", ((TextView) accounts.getChildAt(1)).getText().toString());
    }

    @Test
    public void thirdPartyPathBindsThenLogsIn() throws Exception {
        BindPhoneNumberInputActivity input = enterCode("13300001234", "qq-1", 2);
        waitFor(() -> "登录成功".equals(toast()));
        assertEquals("13300001234", app().getAccount().phone_number);
        Intent end = shadowOf(input).getNextStartedActivity();
        // The third-party path ends by starting an activity with LOGIN_SUCCESS set to true.
        assertTrue(end.getBooleanExtra(IntentExtraKeys.LOGIN_SUCCESS, false));
    }

    @Test
    public void phoneHoldingAnotherIdOfThePlatformShowsTheDialogWhichClosesTheScreen() throws Exception {
        // The first bind gives this phone to wx-1 of type 1; waiting until an account exists makes
        // sure that bind completed before the second attempt.
        enterCode("13300005678", "wx-1", 1);
        waitFor(() -> app().getAccount() != null);
        // Binding the same phone for another id of the same type raises the conflict dialog. Its
        // right button closes the dialog and finishes the screen.
        BindPhoneNumberInputActivity input = enterCode("13300005678", "wx-2", 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof XSBDialog);
        XSBDialog dialog = (XSBDialog) ShadowDialog.getLatestDialog();
        assertEquals("该手机号已绑定其他账号\n请登录该手机号解绑后再进行绑定",
                ((TextView) dialog.findViewById(com.pribevan.view.R.id.xsb_dialog_message)).getText().toString());
        dialog.findViewById(com.pribevan.view.R.id.xsb_dialog_right).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(input.isFinishing());
    }
}
