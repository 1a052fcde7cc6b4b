/*
 * Lets the user enter a phone number to bind to the account, or to replace the one already bound,
 * and requests an SMS code for it. initView reads the caller's extras, and a current number in
 * them switches the screen into rebind mode. The send button goes through the presenter, whose
 * sent callback opens the code-entry screen with request code 100 and passes the login parameters
 * along. When that screen returns, the countdown resumes from the time it reports. Network results
 * with request code 1 arrive in the annotated login callbacks, and broadcasts relaunch this
 * activity with a bind outcome.
 */
package com.pribevan.xsb.loginregister.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.R;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb.loginregister.constants.IntentExtraKeys;
import com.pribevan.xsb.loginregister.presenter.BindPhoneNumberPresenter;
import com.pribevan.xsb.loginregister.presenter.LoginBasePresenter;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.utils.LocalBroadcastHelper;
import com.pribevan.xsb.loginregister.utils.FastClickGuard;
import com.pribevan.xsb.loginregister.utils.ActivityHelper;
import com.pribevan.xsb.loginregister.utils.HideKeyboardHelper;
import com.pribevan.xsb.loginregister.utils.LoginExitHelper;
import com.pribevan.xsb.loginregister.utils.LoginTrackHelper;
import com.pribevan.xsb.loginregister.widget.CountDownButton;
import com.pribevan.xsb.loginregister.widget.PhoneEditText;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;

public class BindPhoneNumberActivity extends GeneralNetProcessorActivity<BindPhoneNumberPresenter> {
    /**
     * Cleared by both login callbacks and by resetLoginingFlag.
     */
    private boolean logining;
    private String accessToken;
    private String from;

    /**
     * rebind is true when the caller supplied a current phone number; autoRegister comes from the
     * nested login bundle and marks a direct third-party login.
     */
    private boolean autoRegister, rebind;
    /**
     * Currently bound number from the BUNDLE extra; null or empty means this is a first binding.
     */
    private String number;
    /**
     * Created the first time onSmsSent runs and reused on every later send, so its keys are
     * overwritten each time.
     */
    private Bundle bundle;
    /**
     * Read from the nested bundle and 0 when absent; any non-zero value makes initView finish the
     * other activities.
     */
    private int type;
    private String uid;

    @BindView(com.pribevan.lsrb.R.id.tv_send_sms)//发送手机验证码
    CountDownButton mTvSendSms;
    @BindView(com.pribevan.lsrb.R.id.et_phonenum)
    PhoneEditText et_phonenum;
    @BindView(com.pribevan.lsrb.R.id.tv_title)
    TextView tv_title;
    @BindView(com.pribevan.lsrb.R.id.tips)
    TextView tips;
    @BindView(R.id.current_phone)
    TextView current_phone;
    /**
     * 换绑手机号时为 true，发送验证码时传给 presenter
     */
    private boolean checkPhone;

    /**
     * Opens this screen through the bind-phone route only when `from` is LoginMainActivity,
     * AccountDetailActivity or LoginPasswordActivity, or a supertype of one of them, because
     * isAssignableFrom is called on `from`. Any other caller class is ignored without feedback.
     * The caller's canonical name is stored under FROM and checked again by checkSourceValid.
     */
    public static void routeToThisActivity(Context context, Class<?> from, Bundle loginBundle) {
        if (from.isAssignableFrom(LoginMainActivity.class) ||
                from.isAssignableFrom(AccountDetailActivity.class) ||
                from.isAssignableFrom(LoginPasswordActivity.class)) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentExtraKeys.FROM, from.getCanonicalName());
            if (loginBundle != null) {
                bundle.putBundle(IntentExtraKeys.BUNDLE, loginBundle);
            }
            JumpUtils.activityJump(context, com.pribevan.xsb.loginregister.R.string.loginregister_bind_phone_path, bundle);
        }
    }

    /**
     * A missing source is accepted. Otherwise the name must equal one of the three canonical
     * names, ignoring case. A failed check only shows a toast in initView, and the screen still
     * opens.
     */
    private boolean checkSourceValid(String from) {
        if (TextUtils.isEmpty(from)) {
            return true;
        }
        boolean frmAccountDetail = from.equalsIgnoreCase(AccountDetailActivity.class.getCanonicalName());// 我的账号
        boolean fromLogin = from.equalsIgnoreCase(LoginMainActivity.class.getCanonicalName());
        boolean FromLoginPwd = from.equalsIgnoreCase(LoginPasswordActivity.class.getCanonicalName());//LoginPasswordActivity
        return frmAccountDetail || fromLogin || FromLoginPwd;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView(BindPhoneNumberPresenter presenter) {
        super.initView(presenter);
        initListener();
        Intent intent = getIntent();
        String from = intent.getStringExtra(IntentExtraKeys.FROM);
        this.from = from;
        if (!checkSourceValid(from)) {
            ToastUtils.showRectToast(this, "unknown source");
        }
        // extractParams reads the login fields from the same nested bundle that title and current
        // number are taken from next.
        Bundle bundles = intent.getBundleExtra(IntentExtraKeys.BUNDLE);
        extractParams(bundles);
        String title = null;
        if (bundles != null) {
            title = bundles.getString("title");
            number = bundles.getString(IntentExtraKeys.CURRENT_PHONE);//当前手机号码
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // With no current number the screen is a first bind: the tips are shown and the
        // current-number label is hidden.
        if (TextUtils.isEmpty(number)) {
            rebind = false;
            tips.setVisibility(View.VISIBLE);
            current_phone.setVisibility(View.GONE);
        } else {
            rebind = true;
            tips.setVisibility(View.GONE);
            String clone = number;
            // Groups the number as 3-4-rest, so "13800001111" becomes "138 0000 1111" from
            // substrings 0-3, 3-7 and 7 to the end.
            clone = clone.substring(0, 3) + " " + clone.substring(3, 7) + " " + clone.substring(7);
            current_phone.setText("当前手机号:" + clone);
            // In rebind mode checkPhone is passed as the third argument of sendSms.
            checkPhone = true;
        }
        LoginTrackHelper.trackBindPhoneShown(rebind);
        if (type != 0) {
            ActivityHelper.finishOthers(this);
        }
    }

    private void extractParams(Bundle bundle) {
        if (bundle != null) {
            autoRegister = bundle.getBoolean(IntentExtraKeys.AUTO_REGISTER);
            uid = bundle.getString(IntentExtraKeys.UID);
            type = bundle.getInt(IntentExtraKeys.TYPE);
            accessToken = bundle.getString(IntentExtraKeys.ACCESS_TOKEN);
        }
    }

    /**
     * Each broadcast relaunches this activity carrying a result. It counts as success when either
     * merge_result or bind_result in the "data" bundle is true, and BIND_SUCCESS and BIND_FAILED
     * are always set as opposites. If the "data" bundle is missing, only BIND_FAILED is set.
     */
    @Override
    protected LocalBroadcastHelper.LocalBroadcastCallback createCallBack() {
        return new LocalBroadcastHelper.LocalBroadcastCallback() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BindPhoneNumberActivity activity = BindPhoneNumberActivity.this;
                Intent intent1 = new Intent(activity, BindPhoneNumberActivity.class);
                if (intent != null && intent.getBundleExtra("data") != null) {
                    Bundle bundle = intent.getBundleExtra("data");
                    boolean mergeResult = bundle.getBoolean("merge_result", false);
                    boolean bindResult = bundle.getBoolean("bind_result", false);
                    boolean success = mergeResult || bindResult;

                    intent1.putExtra(IntentExtraKeys.BIND_SUCCESS, success);
                    intent1.putExtra(IntentExtraKeys.BIND_FAILED, !success);
                    activity.startActivity(intent1);
                } else {
                    intent1.putExtra(IntentExtraKeys.BIND_FAILED, true);
                    activity.startActivity(intent1);
                }
            }
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The relaunch intents built by the broadcast callback reach the presenter here.
        presenter.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the jump made in onSmsSent, and the input screen sets RESULT_OK
        // with its remaining millis when the user goes back. A missing extra falls back to 60000,
        // a full minute.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            long extra = data.getLongExtra(IntentExtraKeys.MILLIS_UNTIL_FINISHED, 60000);
            //返回后继续倒计时
            mTvSendSms.startCountDown(extra, 1000);
        }
    }

    private void initListener() {
        titleView.setOnLeftClickListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v, int which) {
                exit();
            }
        });
        et_phonenum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text enables the countdown button; an empty field also sets its
                // delay-disable state.
                mTvSendSms.setEnableCountDown(s.length() >= 1);
                mTvSendSms.setDelayDisenable(s.length() == 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // isSuccess is not consulted: every callback starts the countdown and opens the input
        // screen.
        presenter.setOnSmsSendListener(new LoginBasePresenter.OnSmsSendListener() {
            @Override
            public void onSmsSent(String phone, boolean isSuccess) {
                mTvSendSms.startCountDown();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString(IntentExtraKeys.CURRENT_PHONE, phone);
                bundle.putString(IntentExtraKeys.FROM, from);
                // REBIND is true only when a current number exists and differs from the number the
                // code was sent to; for example, bound "13800001111" and sent "13900002222" gives
                // true. With no current number it is false.
                if (number != null && !TextUtils.isEmpty(number)) {
                    boolean rebind = !number.equalsIgnoreCase(phone);
                    bundle.putBoolean(IntentExtraKeys.REBIND, rebind);
                } else {
                    bundle.putBoolean(IntentExtraKeys.REBIND, false);
                }
                // The login parameters are copied into a fresh nested bundle under the same keys,
                // so the input screen's extractParams reads them the same way.
                Bundle loginBundle = new Bundle();
                loginBundle.putBoolean(IntentExtraKeys.AUTO_REGISTER, autoRegister);
                loginBundle.putString(IntentExtraKeys.UID, uid);
                loginBundle.putInt(IntentExtraKeys.TYPE, type);
                loginBundle.putString(IntentExtraKeys.ACCESS_TOKEN, accessToken);
                bundle.putBundle(IntentExtraKeys.BUNDLE, loginBundle);

                // Request code 100 routes the returned countdown back into onActivityResult.
                JumpUtils.activityJump(BindPhoneNumberActivity.this,
                        com.pribevan.xsb.loginregister.R.string.loginregister_bind_phone_input_path, bundle, 100);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before normal dispatch so that a touch outside the focused field can close the
        // keyboard.
        HideKeyboardHelper.hideKeyboardIfNeeded(getCurrentFocus(), event, this);
        return super.dispatchTouchEvent(event);
    }

    @OnClick(2131493170)//发送短信
    public void onClick(View v) {
        // Clicks rejected by FastClickGuard are dropped before any request.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == com.pribevan.xsb.loginregister.R.id.tv_send_sms) {//获取验证码
            String noSpaceText = et_phonenum.getNoSpaceText();
            // Entering the number that is already bound is refused with a toast. When number is
            // null, equalsIgnoreCase returns false, so a first bind goes ahead.
            if (noSpaceText.equalsIgnoreCase(number)) {
                ToastUtils.showRectToast(BindPhoneNumberActivity.this, "该手机号已注册，无法绑定");
                return;
            }
            // Tracking code 10 marks a rebind and 8 a first bind.
            LoginTrackHelper.trackSendSmsClick(rebind ? 10 : 8, (CountDownButton) v);
            presenter.sendSms(et_phonenum.getNoSpaceText(), true, checkPhone);
        }
    }

    @Override
    public void onBackPressed() {
        LoginTrackHelper.trackBackPressed(rebind);
        exit();
    }

    /**
     * A third-party auto-register always exits with noLandPage true; otherwise noLandPage follows
     * rebind.
     */
    private void exit() {
        LoginTrackHelper.trackExit(rebind);

        LoginExitHelper exitHelper;
        boolean noLandPage;
        if (autoRegister) {//如果是第三方直接登录注册
            exitHelper = LoginExitHelper.getInstance();
            noLandPage = true;
        } else {
            exitHelper = LoginExitHelper.getInstance();
            noLandPage = rebind;
        }
        exitHelper.exitTo(this, noLandPage);
    }

    /**
     * Request code 1 login success; the presenter finishes the login with mode 2.
     */
    @MvpNetResult(netRequestCode = 1)
    public void onLoginSuccess(LoginResponse response) {
        logining = false;
        presenter.handleLoginSuccess(response, 2);
    }

    /**
     * On failure the flag is cleared, the progress dialog is dismissed, and the error is reported
     * through generalNetError.
     */
    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void onLoginFail(String msg, int code) {
        logining = false;
        disMissProgress();
        generalNetError(code, msg, false, false, true);
    }

    public void resetLoginingFlag() {
        logining = false;
    }
}
