/*
 * Each screen of the flow lists itself in ActivityHelper when created and leaves the list when
 * destroyed, so LoginExitHelper always sees the screens that are open now. A subclass that returns
 * a callback from createCallBack gets it registered for the bind-result broadcast for exactly the
 * screen's lifetime. Network failures in any subclass go through generalNetError, which always
 * closes the progress first.
 */
package com.pribevan.xsb.loginregister.activity;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.text.TextUtils;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.utils.ActivityHelper;
import com.pribevan.xsb.loginregister.utils.LocalBroadcastHelper;

/**
 * Base of the login flow's screens: keeps them in ActivityHelper, registers the in-app broadcast
 * callback a screen creates, and handles the errors every call shares.
 */
public class GeneralNetProcessorActivity<P extends IBasePresenter> extends BaseActivity<P> {
    /**
     * Set only when createCallBack returned non-null; onDestroy checks it, so screens without a
     * callback never unregister.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate runs, so the screen is already listed during the base
        // class's setup.
        ActivityHelper.add(this);
        super.onCreate(savedInstanceState);
        // Asked for once per creation; a null result means no receiver is registered.
        LocalBroadcastHelper.LocalBroadcastCallback callback = createCallBack();
        if (callback != null) {
            receiver = LocalBroadcastHelper.register(this, callback);
        }
    }

    /** The callback for the binding flow's results; none unless a screen needs one. */
    protected LocalBroadcastHelper.LocalBroadcastCallback createCallBack() {
        return null;
    }

    /**
     * Closes the progress and handles the errors every call shares: no network (codes below 0)
     * and, from the sign-in service, an expired sign-in (100001), each with its own toast.
     *
     * @param closePage   finish the screen afterwards
     * @param fromPassport the error comes from the sign-in service (else from the app's server)
     * @param toastOthers show the message of any other error
     * @return whether the error was one of the shared ones
     */
    public boolean generalNetError(int errorCode, String errorMsg, boolean closePage, boolean fromPassport, boolean toastOthers) {
        disMissProgress();
        // Example: code -2 shows the network toast and returns true. Code 100001 with fromPassport
        // false falls to the else branch, shows errorMsg only when toastOthers is set and the
        // message is non-empty, and returns false.
        boolean handled = true;
        if (errorCode < 0) {
            ToastUtils.showRectToast(this, getString(R.string.loginregister_net_error));
        } else if (fromPassport && errorCode == 100001) {
            ToastUtils.showRectToast(this, getString(R.string.loginregister_login_invalid));
        } else {
            handled = false;
            if (toastOthers && !TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showRectToast(this, errorMsg);
            }
        }
        // The screen closes whenever closePage is set, whether or not the error was one of the
        // shared ones.
        if (closePage) {
            finish();
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            LocalBroadcastHelper.unregister(this, receiver);
        }
        // Removed here so ActivityHelper keeps no reference to a destroyed screen.
        ActivityHelper.remove(this);
        super.onDestroy();
    }
}
