/*
 * Shared base for the login and binding presenters: it runs SMS login, third-party OAuth login,
 * phone checks and SMS sending through PassportClient. Each successful authorization becomes one
 * server login request through loginValidate and getHttpData. handleLoginSuccess stores the
 * account and session and ends the flow through LoginExitHelper. Errors mostly go to the view's
 * generalNetError, so the view is expected to be a GeneralNetProcessorActivity, and it is also
 * cast to Activity or Context. SMS success is reported only through the listener from
 * setOnSmsSendListener, so nothing is reported when none is set.
 */
package com.pribevan.xsb.loginregister.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.oauth.UMengOAuth;
import com.pribevan.umeng_tools.oauth.bean.UMengOAuthUserInfo;
import com.pribevan.umeng_tools.oauth.listener.UMengOAuthListener;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb.loginregister.activity.BindPhoneNumberActivity;
import com.pribevan.xsb.loginregister.activity.GeneralNetProcessorActivity;
import com.pribevan.xsb.loginregister.api.LoginApi;
import com.pribevan.xsb.loginregister.constants.IntentExtraKeys;
import com.pribevan.xsb.loginregister.request.LoginRequest;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.utils.FastClickGuard;
import com.pribevan.xsb.loginregister.utils.LoginExitHelper;
import com.pribevan.xsb.loginregister.utils.LoginTrackHelper;
import com.pribevan.xsb.loginregister.utils.MobileUtils;
import com.pribevan.xsb.loginregister.widget.CaptchaDialog;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_statistics.StatisticsHelper;
import com.zjrb.core.common.image.ImageLoader;
import com.zjrb.passport.PassportClient;
import com.zjrb.passport.bean.AuthInfo;
import com.zjrb.passport.bean.CheckResult;
import com.zjrb.passport.bean.ThirdUserInfo;
import com.zjrb.passport.listener.AuthCallback;
import com.zjrb.passport.listener.CaptchaImageCallback;
import com.zjrb.passport.listener.CheckPhoneCallback;
import com.zjrb.passport.listener.CheckThirdCallback;
import com.zjrb.passport.listener.SimpleCallback;
import com.zjrb.passport.listener.ThirdUserInfoCallback;

import java.util.Arrays;

public class LoginBasePresenter<V extends IBaseView> extends IBasePresenter<V> {
    /**
     * Cached cast of the view, filled on the first getActivity call.
     */
    private GeneralNetProcessorActivity activity;
    /** 发短信的回调 */
    OnSmsSendListener listener;

    /**
     *获取当前页面对应的网络处理Activity
     */
    protected final GeneralNetProcessorActivity getActivity() {
        // The cast is made once and kept, so a later change of v is not reflected here.
        if(activity == null){
            activity = (GeneralNetProcessorActivity) this.v;
        }
        return activity;
    }

    /**
     *第三方授权登录回调
     */
    public AuthCallback thirdAuthListener = new AuthCallback() {
        // Used by checkThird for users whose third-party account is already bound; validation runs
        // with loginType 1.
        @Override
        public void onSuccess(AuthInfo result) {
            // A null AuthInfo makes no login request and ends the third-party login as failed.
            if (result != null) {
                loginValidate(result.getCode(), 1);
            } else {
                v.disMissProgress();
                ToastUtils.showCornerToast((Context) v, "登录失败");
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            getActivity().generalNetError(errorCode, errorMessage, false, true, true);
        }
    };
    /**
     * 设置发短信的回调
     */
    public void setOnSmsSendListener(OnSmsSendListener listener) {
        this.listener = listener;
    }

    /**
     * 手机快速登陆，这里兼容登陆绑定手机
     *
     * @param phone   手机号
     * @param smsCode 验证码
     */
    public void loginSms(final String phone, String smsCode) {
        // A non-null AuthInfo shows the progress dialog and validates its code with loginType 0.
        PassportClient.loginWithSms(phone, smsCode, new AuthCallback() {
            @Override
            public void onSuccess(AuthInfo result) {
                if (result != null) {
                    v.showProgressDialog("正在登录...");
                    loginValidate(result.getCode(), 0);
                } else {
                    v.disMissProgress();
                    ToastUtils.showCornerToast((Context) v, "登录失败");
                }
            }

            @Override
            public void onFailure(int error_code, String errorMsg) {
                // Code 200002 only gets a short wrong-code toast and skips generalNetError; other
                // codes go to the shared error handler.
                if(error_code == 200002){
                    ToastUtils.showRectToast(getActivity(),"验证码错误");
                    return;
                }
                getActivity().generalNetError(error_code, errorMsg, false, true, true);
            }
        });
    }

    /**
     *登陆验证
     */
    public void loginValidate(String accessToken, int loginType) {
        // Short form with no third-party fields: type -1 and empty union_id and token.
        loginValidate(accessToken, loginType, -1, "", "");
    }

    /**
     * loginType becomes the getHttpData request code, which is how responses are told apart; this
     * document uses 0 for SMS login and 1 for third-party login.
     */
    public void loginValidate(String accessToken, int loginType, int type, String union_id, String token) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.code = accessToken;
        loginRequest.type = type;
        loginRequest.union_id = union_id;
        loginRequest.token = token;
        getHttpData(LoginApi.getInstance().login(loginRequest), loginType);
    }

    /**
     * 第三方授权登录
     */
    public void thirdPartyLogin(PlatformType platformType, final int trackType) {
        // After OAuth completes, the platform is mapped to a numeric type and checked with
        // checkThirdBound before any login request is made.
        new UMengOAuth((Context) v)
                .to(platformType)
                .callback(new UMengOAuthListener() {
                    @Override
                    public void onStart(PlatformType platformType) {
                    }

                    @Override
                    public void onComplete(PlatformType platformType, UMengOAuthUserInfo userInfo) {
                        v.showProgressDialog("正在登录...");
                        String uid = userInfo.getUid();
                        final String accessToken = userInfo.getAccessToken();
                        // Mapping: QQ→2, WEIXIN→1, SINA keeps the initial 3, DINGDING→5, any other
                        // platform→1. E.g. a QQ grant leads to checkThird(uid, accessToken, 2).
                        int type = 3;
                        switch (platformType) {
                            case QQ:
                                type = 2;
                                break;
                            case WEIXIN:
                                type = 1;
                                break;
                            case SINA:
                                break;
                            case DINGDING:
                                type = 5;
                                break;
                            default:
                                type = 1;
                                break;
                        }
                        final int tmpType = type;
                        // For type 5 the OAuth uid is not used; checkThird gets the uid fetched
                        // from PassportClient and a fixed string in place of the access token.
                        if (type == 5) {
                            // 钉钉需先用accessToken换取uid
                            PassportClient.getThirdUserInfo(accessToken, new ThirdUserInfoCallback() {
                                @Override
                                public void onSuccess(ThirdUserInfo result) {
                                    if (result != null) {
                                        String uid = result.getUid();
                                        checkThird(uid, "123456", tmpType);
                                    } else {
                                        ToastUtils.showCornerToast((Context) v, "授权登录失败");
                                    }
                                }

                                @Override
                                public void onFailure(int error_code, String errorMsg) {
                                    v.disMissProgress();
                                    ToastUtils.showCornerToast((Context) v, errorMsg);
                                }
                            });
                        } else {
                            checkThird(uid, accessToken, type);
                        }

                    }

                    @Override
                    public void onError(PlatformType platformType, String errorMsg) {
                        ToastUtils.showRectToast((Context) v, platformType.getName() + "授权登录失败:\n" + errorMsg);
                    }

                    @Override
                    public void onCancel(PlatformType platformType) {
                        // Only cancellation is tracked, under the caller's trackType.
                        LoginTrackHelper.trackAuthCancel(trackType);
                        ToastUtils.showCornerToast((Context) v, "授权登录已取消");
                    }

                    @Override
                    public void onNotSupported(PlatformType platformType, String errorMsg) {
                        ToastUtils.showCornerToast((Context) v, platformType.getName() + "平台目前不支持");
                    }

                    @Override
                    public void onPermissionDenied(PlatformType platformType, String... permissions) {
                        ToastUtils.showRectToast((Context) v, "缺少系统权限:" + Arrays.toString(permissions));
                    }
                })
                .login();
    }

    /**
     * Bound accounts log in directly through thirdAuthListener. Unbound ones are routed to
     * BindPhoneNumberActivity, with the uid, type, access token and a from-third-login flag in the
     * bundle.
     */
    private void checkThird(final String uid, final String accessToken, final int type) {
        // The type is sent as text, e.g. 2 becomes "2".
        PassportClient.checkThirdBound("" + type, uid, accessToken, new CheckThirdCallback() {
            @Override
            public void onSuccess(CheckResult data) {
                if (data.isExist()) {
                    PassportClient.loginThirdParty(uid, type, accessToken, thirdAuthListener);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(IntentExtraKeys.FROM_THIRD_LOGIN,true);
                    bundle.putString(IntentExtraKeys.UID, uid);
                    bundle.putInt(IntentExtraKeys.TYPE, type);
                    bundle.putString(IntentExtraKeys.ACCESS_TOKEN, accessToken);
                    // No login request is made on this path, so the progress dialog is closed
                    // before leaving.
                    v.disMissProgress();
                    BindPhoneNumberActivity.routeToThisActivity((Context) v, v.getClass(), bundle);
                }
            }

            @Override
            public void onFailure(int error_code, String errorMsg) {
                getActivity().generalNetError(error_code, errorMsg, false, true, true);
            }
        });
    }

    /**
     *判断电话号码格式是否正确
     */
    public boolean isValidPhoneNumber(String mobile) {
        // Null or empty input returns false silently; a non-empty number failing
        // MobileUtils.isMobile shows the format toast and returns false.
        if (!TextUtils.isEmpty(mobile)) {
            if (MobileUtils.isMobile(mobile)) {
                return true;
            }
            ToastUtils.showRectToast((Context) v, "手机号格式错误");
        }
        return false;
    }

    /**
     * 发送验证码
     *
     * @param phoneNum                 手机号
     * @param isLogin                  是否为登录验证码
     * @param needCheckPhoneIsRegister 是否先检测手机号已注册
     */
    public void sendSms(final String phoneNum, final boolean isLogin, boolean needCheckPhoneIsRegister) {
        if (!isValidPhoneNumber(phoneNum))
            return;
        // With the check on, registered numbers are refused and only unregistered ones get an SMS;
        // without it the SMS is sent directly.
        if (needCheckPhoneIsRegister) {
            checkPhoneNumber(phoneNum, isLogin);
        } else {
            sendCaptcha(phoneNum, isLogin);
        }
    }

    /**
     *检测手机号
     */

    public void checkPhoneNumber(final String phoneStr, final PhoneCheckCallback callback) {
        // Leaves the decision to the caller; a null result counts as not registered.
        PassportClient.checkPhoneRegistered(phoneStr, new CheckPhoneCallback() {
            @Override
            public void onSuccess(CheckResult data) {
                if (data != null && data.isExist()) {
                    callback.onRegistered();
                } else {
                    callback.onNotRegistered();
                }
            }

            @Override
            public void onFailure(int error_code, String errorMsg) {
                getActivity().generalNetError(error_code, errorMsg, false, true, true);
            }
        });
    }

    /**
     * 检测手机号是否被注册，已注册则提示，未注册则发送验证码
     *
     * @param phoneStr
     */
    private void checkPhoneNumber(final String phoneStr, final boolean isLogin) {
        // Used by sendSms: a registered number gets a refusal toast, anything else continues to
        // sendCaptcha.
        PassportClient.checkPhoneRegistered(phoneStr, new CheckPhoneCallback() {
            @Override
            public void onSuccess(CheckResult data) {
                if (data != null && data.isExist()) {
                    ToastUtils.showRectToast((Activity) v, "该手机号已注册，无法绑定");
                } else {
                    sendCaptcha(phoneStr, isLogin);
                }
            }

            @Override
            public void onFailure(int error_code, String errorMsg) {
                getActivity().generalNetError(error_code, errorMsg, false, true, true);
            }
        });
    }

    /**
     *发送验证码，需要图形验证码时弹窗输入
     */

    public void sendCaptcha(final String phoneNum, final boolean isLogin) {
        // The first attempt has an empty image captcha. Error 200004 opens CaptchaDialog, which
        // resends with the typed text.
        PassportClient.sendSmsCaptcha(phoneNum, "", new SimpleCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSmsSent(phoneNum, isLogin);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (errorCode == 200004) {
                    CaptchaDialog captchaDialog = new CaptchaDialog(v.getMyContext());
                    CaptchaDialog.Builder builder = new CaptchaDialog.Builder().setTitle("请输入验证码").setConfirmText("确认")
                            .setListener(new CaptchaDialog.OnCaptchaClickListener() {
                                @Override
                                public void onCancel() {

                                    if (captchaDialog.isShowing()) {
                                        captchaDialog.dismiss();
                                    }

                                }

                                @Override
                                public void onConfirm() {
                                    // Rapid repeat taps and empty input are ignored without
                                    // feedback.
                                    if (FastClickGuard.isFastClick()) return;
                                    if (TextUtils.isEmpty(captchaDialog.getInputView().getText().toString()))
                                        return;
                                    PassportClient.sendSmsCaptcha(phoneNum, captchaDialog.getInputView().getText().toString(), new SimpleCallback() {
                                        @Override
                                        public void onSuccess() {
                                            if (listener != null) {
                                                listener.onSmsSent(phoneNum, isLogin);
                                            }
                                            // The dialog closes only after a successful resend; a
                                            // failed attempt leaves it open unless showError
                                            // closes it.
                                            if (captchaDialog.isShowing()) {
                                                captchaDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorMsg) {
                                            // generalNetError is called with its last flag false,
                                            // and showError runs only when it returns false.
                                            if (!getActivity().generalNetError(errorCode, errorMsg, false, true, false)) {
                                                showError(getActivity(), errorCode, captchaDialog);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onRefresh() {
                                    // The image bytes are loaded with Glide disk caching off, so
                                    // refreshed images are neither written to nor read from disk
                                    // cache.
                                    PassportClient.getCaptchaImage(new CaptchaImageCallback() {
                                        @Override
                                        public void onSuccess(byte[] bytes) {
                                            if (bytes != null) {
                                                ImageLoader.with(v.getMyContext())
                                                        .load(bytes).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                                                        .into(captchaDialog.getCaptchaView());
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorMsg) {
                                            getActivity().generalNetError(errorCode, errorMsg, false, true, true);
                                        }
                                    });
                                }
                            });
                    captchaDialog.setBuilder(builder);
                    captchaDialog.show();
                } else {
                    // If generalNetError does not handle the failure, 200001 shows a fixed
                    // send-failed toast and any other code shows the server's message.
                    if (!getActivity().generalNetError(errorCode, errorMsg, false, true, false)) {
                        if (errorCode == 200001) {
                            ToastUtils.showRectToast(getActivity(), "验证码发送失败");
                        } else {
                            ToastUtils.showRectToast(getActivity(), errorMsg);
                        }
                    }
                }

            }
        });
    }

    /**
     * Codes 200002 and 200001 close the dialog with a send-failed toast; any other code keeps it
     * open and shows its error indicator.
     */
    private void showError(Activity activity, int errorCode, CaptchaDialog captchaDialog) {

        if (errorCode == 200002 || errorCode == 200001) {
            captchaDialog.dismiss();
            ToastUtils.showRectToast(activity, "验证码发送失败");
        } else {
            captchaDialog.setErrorVisible(true);
        }
    }

    /**
     *登陆成功的处理
     */

    public void handleLoginSuccess(LoginResponse loginResponse, int type) {
        // The response's download link is copied into the account before storing. Account and
        // session are saved before push binding, the statistics login call and finishing. The
        // login type goes into the result bundle under LOGIN_TYPE.
        Activity activity = (Activity) v;
        loginResponse.account.download_link = loginResponse.download_link;
        XSBCoreApplication.getInstance().setAccount(loginResponse.account);
        XSBCoreApplication.getInstance().setSessionId(loginResponse.session);
        v.disMissProgress();
        ToastUtils.showCornerToast((Context) v, "登录成功");
        //绑定推送
        XSBCoreApplication.getInstance().bindPushCliendId();
        StatisticsHelper.onLogin(loginResponse.account.id, loginResponse.account.nick_name);
        Bundle bundle = new Bundle();
        bundle.putInt(IntentExtraKeys.LOGIN_TYPE,type);
        LoginExitHelper.getInstance().finishLogin(activity, bundle);
    }

    /**
     * @desc 发送短信回调
     */
    public interface OnSmsSendListener {
        /**
         * Receives the number and whether the code was requested for login.
         */
        void onSmsSent(String phoneNum, boolean isLogin);
    }

    /**
     *手机号检测回调
     */
    public interface PhoneCheckCallback {
        //已被注册
        void onRegistered();
        //未被注册
        void onNotRegistered();
    }
}
