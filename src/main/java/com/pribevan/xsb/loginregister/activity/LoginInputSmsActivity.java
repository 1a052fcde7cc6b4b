/*
 * Logs in with a phone number and a six-digit SMS code. initView takes the number from the PHONE
 * extra, starts the countdown at once, and calls loginSms when the PIN is complete. Results with
 * the default request code arrive in onZBLoginSuccess or onZBLoginFail. The resend button clears
 * the PIN and asks the presenter for a new code. Leaving through the title or back button returns
 * the remaining countdown millis with RESULT_OK.
 */
package com.pribevan.xsb.loginregister.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevan.lsrb.R;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.xsb.loginregister.constants.IntentExtraKeys;
import com.pribevan.xsb.loginregister.presenter.LoginBasePresenter;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.utils.FastClickGuard;
import com.pribevan.xsb.loginregister.utils.HideKeyboardHelper;
import com.pribevan.xsb.loginregister.utils.LoginTrackHelper;
import com.pribevan.xsb.loginregister.widget.CountDownButton;
import com.pribevan.xsb.loginregister.widget.PhoneEditText;
import com.pribevan.xsb.loginregister.widget.PinEntryView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;

//Mobile phone verification login
public class LoginInputSmsActivity extends GeneralNetProcessorActivity<LoginBasePresenter> {
    /**
     * phoneNum is fixed from the PHONE extra; smsCode holds the last complete PIN.
     */
    private String phoneNum, smsCode;
    @BindView(R.id.et_phonenum)
    PhoneEditText et_phonenum;
    @BindView(com.pribevan.xsb.loginregister.R.id.xsb_view_title)
    TitleView xsb_view_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_send_sms)
    CountDownButton mTvSendSms;
    @BindView(R.id.pinEntryView)
    PinEntryView pinEntryView;

    @Override
    public void initView(LoginBasePresenter presenter) {
        super.initView(presenter);
        tv_title.setText(getResources().getString(com.pribevan.xsb.loginregister.R.string.loginregister_title_login));
        // Returns the countdown's remaining millis so the caller can resume it, then finishes.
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
        if (getIntent() != null) {
            // The login request uses this stored number, while a resend reads the field's no-space
            // text instead.
            phoneNum = getIntent().getStringExtra(IntentExtraKeys.PHONE);
            et_phonenum.setText(phoneNum);
        }
        // The countdown runs from the moment the screen opens, without sending a code here.
        mTvSendSms.startCountDown();
        pinEntryView.setOnPinEnteredListener(new PinEntryView.PinEnteredListener() {
            @Override
            public void onPinEntered(String thePin) {
                // Only a full six-character PIN sends the login; tracking code 2 marks SMS login.
                if (thePin.length() == 6) {//输入验证码
                    LoginTrackHelper.trackPinEntered(2);
                    smsCode = thePin;
                    presenter.loginSms(phoneNum, smsCode);
                }
            }
        });
        presenter.setOnSmsSendListener(new LoginBasePresenter.OnSmsSendListener() {
            @Override
            public void onSmsSent(String smsCode, boolean isSuccess) {
                // After each sent callback the countdown restarts, and after 1000 ms the keyboard
                // is shown on the PIN view's last child.
                mTvSendSms.startCountDown();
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

    /**
     * The presenter completes the login with mode 2, as the bind screens do.
     */
    @MvpNetResult
    public void onZBLoginSuccess(LoginResponse response) {
        presenter.handleLoginSuccess(response, 2);
    }

    /**
     * Dismisses the progress dialog before reporting the error through generalNetError.
     */
    @MvpNetResult(isSuccess = false)
    public void onZBLoginFail(String s, int l) {
        disMissProgress();
        generalNetError(l, s, false, false, true);
    }

    /**
     * Clicks rejected by FastClickGuard are dropped; a resend clears the PIN and passes false as
     * the third sendSms argument.
     */
    @OnClick(2131493170)
    void onViewClick(View v) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        if (v.getId() == com.pribevan.xsb.loginregister.R.id.tv_send_sms) {//获取验证码
            pinEntryView.clearText();
            LoginTrackHelper.trackSendSmsClick(2, (CountDownButton) v);
            presenter.sendSms(et_phonenum.getNoSpaceText(), true, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        HideKeyboardHelper.hideKeyboardIfNeeded(getCurrentFocus(), ev, this);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Puts the remaining millis in the result before the default back handling finishes the
     * screen.
     */
    @Override
    public void onBackPressed() {//回退
        long millisFuture = mTvSendSms.getMillisUntilFinished();
        Intent intent = new Intent();
        intent.putExtra(IntentExtraKeys.MILLIS_UNTIL_FINISHED, millisFuture);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

}
