/*
 * initView finds the phone field and send button, makes this screen the click handler of five
 * buttons, and registers an SMS-sent listener with the presenter. Clicks pass through
 * FastClickGuard, then ask the presenter to send a code or start a third-party login. A sent code
 * starts the countdown and opens LoginInputSmsActivity for request 100, and the time that screen
 * returns restarts the countdown here. Third-party results come back through the request-code-1
 * handlers, and the end of the whole flow arrives in onNewIntent.
 */
package com.pribevan.xsb.loginregister.activity;

import android.content.Intent;
import android.view.View;

import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.IntentExtraKeys;
import com.pribevan.xsb.loginregister.presenter.LoginBasePresenter;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.utils.FastClickGuard;
import com.pribevan.xsb.loginregister.utils.LoginResultHelper;
import com.pribevan.xsb.loginregister.widget.CountDownButton;
import com.pribevan.xsb.loginregister.widget.PhoneEditText;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;

/**
 * The login route's screen: a phone with "get code" (a sent code opens LoginInputSmsActivity) and
 * the third-party logins. The flow ends here: LoginExitHelper brings it back with the outcome.
 */
public class LoginMainActivity extends GeneralNetProcessorActivity<LoginBasePresenter> implements View.OnClickListener {
    private PhoneEditText et_phonenum;
    private CountDownButton mTvSendSms;

    @Override
    public int layoutId() {
        return R.layout.loginregister_activity_login_main;
    }

    @Override
    public void initView(LoginBasePresenter presenter) {
        super.initView(presenter);
        et_phonenum = findViewById(R.id.et_phonenum);
        mTvSendSms = findViewById(R.id.tv_send_sms);
        // Every listed id must exist in this layout, since a missing view would make findViewById
        // return null before setOnClickListener.
        for (int id : new int[]{R.id.tv_send_sms, R.id.loginregister_login_wechat, R.id.loginregister_login_qq,
                R.id.loginregister_login_sina, R.id.loginregister_login_dingding}) {
            findViewById(id).setOnClickListener(this);
        }
        presenter.setOnSmsSendListener(new LoginBasePresenter.OnSmsSendListener() {
            @Override
            public void onSmsSent(String phoneNum, boolean isLogin) {
                // The full countdown starts before the code screen opens, so the button is already
                // disabled if the user comes back.
                mTvSendSms.startCountDown();
                Intent intent = new Intent(LoginMainActivity.this, LoginInputSmsActivity.class);
                intent.putExtra(IntentExtraKeys.PHONE, phoneNum);
                // Request code 100 must match the check in onActivityResult, or the remaining
                // countdown is not carried back.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_send_sms) {
            presenter.sendSms(et_phonenum.getNoSpaceText(), true, false);
        } else if (id == R.id.loginregister_login_wechat) {
            // Every third-party login passes 1, the same value the success handler later gives
            // handleLoginSuccess.
            presenter.thirdPartyLogin(PlatformType.WEIXIN, 1);
        } else if (id == R.id.loginregister_login_qq) {
            presenter.thirdPartyLogin(PlatformType.QQ, 1);
        } else if (id == R.id.loginregister_login_sina) {
            presenter.thirdPartyLogin(PlatformType.SINA, 1);
        } else if (id == R.id.loginregister_login_dingding) {
            presenter.thirdPartyLogin(PlatformType.DINGDING, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request so the third-party sign-in library receives its own results;
        // only request 100 is handled further here.
        UMengTools.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // Example: the code screen returns 42000 ms left, so the button counts 42 s down in 1
            // s ticks. Without the extra it restarts at the full 60000 ms.
            mTvSendSms.startCountDown(data.getLongExtra(IntentExtraKeys.MILLIS_UNTIL_FINISHED, 60000), 1000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Outcomes arrive when LoginExitHelper relaunches this screen as single-top. Success sets
        // RESULT_OK, broadcasts the login type (2 when the extra is missing) and closes; a cancel
        // closes with RESULT_CANCELED. An intent with neither flag changes nothing.
        if (intent.getBooleanExtra(IntentExtraKeys.LOGIN_SUCCESS, false)) {
            setResult(RESULT_OK);
            LoginResultHelper.getInstance().onLoginSuccess(intent.getIntExtra(IntentExtraKeys.LOGIN_TYPE, 2));
            finish();
        } else if (intent.getBooleanExtra(IntentExtraKeys.LOGIN_CANCEL, false)) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** Request code 1: the third-party login's code exchanged (LoginBasePresenter.thirdAuthListener). */
    @MvpNetResult(netRequestCode = 1)
    public void onThirdLoginSuccess(LoginResponse response) {
        presenter.handleLoginSuccess(response, 1);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void onThirdLoginFail(String msg, int code) {
        // A third-party failure leaves the screen open and shows any message that is not a shared
        // error. The code is treated as coming from the app server, not the sign-in service.
        generalNetError(code, msg, false, false, true);
    }
}
