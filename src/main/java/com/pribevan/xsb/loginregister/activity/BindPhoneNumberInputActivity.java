/*
 * Collects the six-digit SMS code for binding or rebinding a phone and submits it. initView reads
 * the caller's extras: FROM into presenter.from, REBIND, the nested login bundle and
 * CURRENT_PHONE. It starts the countdown because the previous screen has just sent a code, then
 * waits for a complete PIN. For a third-party auto-register the PIN goes straight to
 * bindPassportWithPhone with request code 3. Otherwise the presenter first fetches an access
 * token, and getTokenSuccess then calls bindPhone. A multi-account result with request code 1
 * opens AccountMergeActivity, and leaving returns the remaining countdown to the caller.
 */
package com.pribevan.xsb.loginregister.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevan.lsrb.R;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.xsb.loginregister.constants.IntentExtraKeys;
import com.pribevan.xsb.loginregister.presenter.BindInputSmsPresenter;
import com.pribevan.xsb.loginregister.presenter.LoginBasePresenter;
import com.pribevan.xsb.loginregister.response.AccessTokenResponse;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.response.MultiAccountResponse;
import com.pribevan.xsb.loginregister.utils.FastClickGuard;
import com.pribevan.xsb.loginregister.utils.HideKeyboardHelper;
import com.pribevan.xsb.loginregister.utils.LoginTrackHelper;
import com.pribevan.xsb.loginregister.widget.CountDownButton;
import com.pribevan.xsb.loginregister.widget.PhoneEditText;
import com.pribevan.xsb.loginregister.widget.PinEntryView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;

public class BindPhoneNumberInputActivity extends GeneralNetProcessorActivity<BindInputSmsPresenter> {
    /**
     * phoneNum is fixed from the intent at start; smsCode holds the last complete PIN, which
     * getTokenSuccess needs after the token round trip.
     */
    private String phoneNum, smsCode;
    @BindView(R.id.et_phonenum)
    PhoneEditText et_phonenum;
    @BindView(com.pribevan.xsb.loginregister.R.id.xsb_view_title)
    TitleView xsb_view_title;
    @BindView(R.id.tv_send_sms)
    CountDownButton mTvSendSms;
    @BindView(R.id.pinEntryView)
    PinEntryView pinEntryView;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Copied from the nested BUNDLE extra; each keeps its default when that bundle is absent.
     */
    private boolean autoRegister, rebind;
    private String uid, accessToken;
    private int type;

    @Override
    public void initView(BindInputSmsPresenter presenter) {
        super.initView(presenter);
        // The title back button and the system back button both return the remaining countdown
        // with RESULT_OK, so the phone screen resumes it in onActivityResult.
        xsb_view_title.setOnLeftClickListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v, int which) {
                long millisFuture = mTvSendSms.getMillisUntilFinished();
                Intent intent = new Intent();
                intent.putExtra(IntentExtraKeys.MILLIS_UNTIL_FINISHED, millisFuture);//返回倒计时记录的数值
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        Intent from = getIntent();
        presenter.from = from.getStringExtra(IntentExtraKeys.FROM);
        rebind = from.getBooleanExtra(IntentExtraKeys.REBIND, false);
        Bundle bundle = from.getBundleExtra(IntentExtraKeys.BUNDLE);
        extractParams(bundle);

        // The rebind flag chooses between the rebind and bind titles.
        tv_title.setText(getResources().getString(rebind ?
                com.pribevan.xsb.loginregister.R.string.loginregister_title_rebind_phone
                : com.pribevan.xsb.loginregister.R.string.loginregister_title_bind_phone));
        if (getIntent() != null) {
            phoneNum = getIntent().getStringExtra(IntentExtraKeys.CURRENT_PHONE);
            et_phonenum.setText(phoneNum);
        }
        // Starts without sending, because BindPhoneNumberActivity opens this screen only after its
        // SMS-sent callback.
        mTvSendSms.startCountDown();
        pinEntryView.setOnPinEnteredListener(new PinEntryView.PinEnteredListener() {
            @Override
            public void onPinEntered(String thePin) {
                // Only a full six-character PIN triggers a request; shorter input is ignored.
                if (thePin.length() == 6) {//输入验证码
                    smsCode = thePin;
                    LoginTrackHelper.trackPinEntered(rebind ? 11 : 9);
                    if (autoRegister) {// 第三方登录,需要已获得token的用户id
                        // This path reads the phone from the field's no-space text. The token path
                        // instead uses phoneNum captured at start.
                        presenter.bindPassportWithPhone(et_phonenum.getNoSpaceText(), smsCode, uid, type, accessToken,
                                3);
                    } else {//登录/我的账号/绑定------->获取token
                        // The token result arrives in getTokenSuccess or getTokenFail, which
                        // continue the bind.
                        presenter.getAccessToken();
                    }
                }
            }
        });
        presenter.setOnSmsSendListener(new LoginBasePresenter.OnSmsSendListener() {
            @Override
            public void onSmsSent(String smsCode, boolean isSuccess) {
                mTvSendSms.startCountDown();
                // After each sent callback the countdown restarts, and after 1000 ms the keyboard
                // is shown on the PIN view's last child.
                tv_title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                        if (null != manager)
                            manager.showSoftInput(pinEntryView.getChildAt(pinEntryView.getChildCount() - 1), 0);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onBackPressed() {//回退
        long millisFuture = mTvSendSms.getMillisUntilFinished();
        Intent intent = new Intent();
        intent.putExtra(IntentExtraKeys.MILLIS_UNTIL_FINISHED, millisFuture);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        HideKeyboardHelper.hideKeyboardIfNeeded(getCurrentFocus(), event, this);
        return super.dispatchTouchEvent(event);
    }

    /**
     * A resend clears the entered PIN and always passes false as the third sendSms argument.
     * Tracking code 11 marks a rebind and 9 a bind.
     */
    @OnClick(2131493170)
    public void onClick(View v) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        if (v.getId() == com.pribevan.xsb.loginregister.R.id.tv_send_sms) {//获取验证码
            pinEntryView.clearText();
            LoginTrackHelper.trackSendSmsClick(rebind ? 11 : 9, (CountDownButton) v);
            presenter.sendSms(et_phonenum.getNoSpaceText(), true, false);
        }
    }

    /**
     * Default request code answers getAccessToken; the fresh token, stored phone, PIN and rebind
     * flag go to bindPhone.
     */
    @MvpNetResult
    public void getTokenSuccess(AccessTokenResponse atr) {
        presenter.bindPhone(phoneNum, smsCode, atr.access_token, rebind);
    }

    @MvpNetResult(isSuccess = false)
    public void getTokenFail(String s, int l) {
        generalNetError(l, s, false, false, true);
    }

    /**
     * Request code 1 reports several matching accounts; the merge screen gets the FROM value and
     * the response under "data".
     */
    @MvpNetResult(netRequestCode = 1)
    public void onMultiAccountSuccess(MultiAccountResponse response) {
        //AccountMergeActivity 账号合并界面。
        Intent intent = new Intent(this, AccountMergeActivity.class);
        intent.putExtra(IntentExtraKeys.FROM, this.presenter.from);
        intent.putExtra("data", response);
        startActivity(intent);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void onMultiAccountFail(String msg, int errorCode) {
        generalNetError(errorCode, msg, false, false, true);
    }

    /**
     * Request code 3 is the bindPassportWithPhone result from the auto-register path, finished
     * with mode 2.
     */
    @MvpNetResult(netRequestCode = 3)
    public void onThirdPartyLoginSuccess(LoginResponse loginResponse) {
        presenter.handleLoginSuccess(loginResponse, 2);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 3)
    public void onThirdPartyLoginFail(String msg, int code) {
        generalNetError(code, msg, false, false, true);
    }

    private void extractParams(Bundle bundle) {
        if (bundle != null) {
            autoRegister = bundle.getBoolean(IntentExtraKeys.AUTO_REGISTER);
            uid = bundle.getString(IntentExtraKeys.UID);
            type = bundle.getInt(IntentExtraKeys.TYPE);
            accessToken = bundle.getString(IntentExtraKeys.ACCESS_TOKEN);
        }
    }

}
