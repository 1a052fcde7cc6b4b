/*
 * A singleton whose finishLogin and cancelLogin both go through relaunchFirst; they differ only in
 * the outcome flag and whether a bundle is carried. exitTo chooses between cancelling the whole
 * flow and simply finishing the current screen.
 */
package com.pribevan.xsb.loginregister.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pribevan.xsb.loginregister.constants.IntentExtraKeys;

/**
 * Ends the login flow: its first open screen is brought back (the screens above it close) with
 * LOGIN_SUCCESS or LOGIN_CANCEL and the result bundle, and finishes itself from onNewIntent.
 */
public final class LoginExitHelper {
    private static final LoginExitHelper instance = new LoginExitHelper();

    private LoginExitHelper() {
    }

    public static LoginExitHelper getInstance() {
        return instance;
    }

    public void finishLogin(Activity activity, Bundle bundle) {
        relaunchFirst(activity, bundle, IntentExtraKeys.LOGIN_SUCCESS);
    }

    public void cancelLogin(Activity activity) {
        relaunchFirst(activity, null, IntentExtraKeys.LOGIN_CANCEL);
    }

    /** Leaves a screen: with noLandPage the whole flow is cancelled, else the screen below is shown. */
    public void exitTo(Activity activity, boolean noLandPage) {
        if (noLandPage) {
            cancelLogin(activity);
        } else {
            activity.finish();
        }
    }

    private void relaunchFirst(Activity activity, Bundle bundle, String outcome) {
        Activity first = ActivityHelper.first();
        // With no open flow screen listed, the calling screen's own class is relaunched instead.
        Intent intent = new Intent(activity, (first != null ? first : activity).getClass());
        // CLEAR_TOP finishes the screens above the first one. SINGLE_TOP delivers the intent to
        // the existing instance instead of creating a new one, which is why the outcome is read in
        // onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Put after the bundle, so a bundle that carries the same key cannot override the outcome
        // flag.
        intent.putExtra(outcome, true);
        activity.startActivity(intent);
    }
}
