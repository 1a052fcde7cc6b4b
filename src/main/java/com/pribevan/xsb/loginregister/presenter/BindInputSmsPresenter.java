/*
 * Binds a phone number after SMS entry, either to the current account or to a third-party
 * identity, through PassportClient. On success it either updates the stored account or continues
 * into the login path inherited from LoginBasePresenter. Both bind calls show a progress dialog
 * and dismiss it when PassportClient answers. Failures go to bindFail, which picks a dialog, a
 * follow-up request or a generic error by error code. The view is cast to Activity and
 * GeneralNetProcessorActivity, so the attached view has to be such an activity.
 */
package com.pribevan.xsb.loginregister.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.activity.AccountDetailActivity;
import com.pribevan.xsb.loginregister.activity.GeneralNetProcessorActivity;
import com.pribevan.xsb.loginregister.api.LoginApi;
import com.pribevan.xsb.loginregister.request.MultiAccountRequest;
import com.pribevan.xsb.loginregister.utils.LoginExitHelper;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.zjrb.passport.PassportClient;
import com.zjrb.passport.bean.AuthInfo;
import com.zjrb.passport.listener.AuthCallback;
import com.zjrb.passport.listener.SimpleCallback;

public class BindInputSmsPresenter extends LoginBasePresenter<IBaseView> {
    /**
     * handleLoginSuccess compares this case-insensitively with AccountDetailActivity's canonical
     * name; any other value, null included, ends the login flow instead of returning to account
     * details.
     */
    public String from;

    /**
     * The response comes back through the base presenter's HTTP handling under request code 0.
     */
    public void getAccessToken(){
        getHttpData(LoginApi.getInstance().getAccessToken(), 0);
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(final String phone, final String sms_code, String accessToken, final boolean isChange){
        v.showProgressDialog("结果处理中...");
        PassportClient.bindPhone(phone, sms_code,accessToken, new SimpleCallback() {
            @Override
            public void onSuccess() {
                v.disMissProgress();
                handleLoginSuccess(isChange,phone);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                v.disMissProgress();
                bindFail(errorCode,errorMsg,phone,sms_code);
            }
        });
    }

    /**
     * Uses auth_type 0, and the reply comes back under request code 1.
     */
    private void getMultiAccountInfo(String auth_uid,String auth_token){
        MultiAccountRequest request = new MultiAccountRequest();
        request.auth_type = 0;
        request.auth_token = auth_token;
        request.auth_uid = auth_uid;
        getHttpData(LoginApi.getInstance().getMultiAccountInfo(request), 1);
    }
    /**
     *通过手机号绑定第三方账号，成功后再用第三方账号登录
     */

    public void bindPassportWithPhone(final String phone, String sms_code, final String uid, final int type, final String token, final int loginType) {
        // Binding and login are chained: the third-party login starts only after the bind
        // succeeds, reuses the same uid, type and token, and its code is validated with the
        // caller's loginType.
        v.showProgressDialog("结果处理中...");
        PassportClient.bindThirdPartyWithPhone(phone, sms_code, uid,type,token,new AuthCallback() {
            @Override
            public void onSuccess(AuthInfo result) {
                v.disMissProgress();
                PassportClient.loginThirdParty(uid, type, token, new AuthCallback() {
                    @Override
                    public void onSuccess(AuthInfo result) {
                        // A null AuthInfo ends the flow here without any message.
                        if(result != null) {
                            loginValidate(result.getCode(),loginType);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        getActivity().generalNetError(errorCode, errorMessage,false,true,true);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                v.disMissProgress();
                bindFail(errorCode,errorMessage,phone,sms_code);
            }
        });
    }

    /**
     * isChange picks the toast text and sets guidance_display to its opposite; e.g. a first bind
     * (isChange=false) shows "绑定成功" and sets guidance_display to true. The new number goes into
     * both mobile and phone_number.
     */
    private void handleLoginSuccess(boolean isChange,String phone) {
        ToastUtils.showCornerToast(v.getMyContext(),isChange ? "手机号更换成功":"绑定成功");
        //把新手机号设置进account里
        Account account = XSBCoreApplication.getInstance().getAccount();
        if(account != null){
            account.mobile = phone;
            account.phone_number = phone;
            account.guidance_display = !isChange;
        }
        XSBCoreApplication.getInstance().setAccount(account);
        Activity activity = (Activity) v;
        // A flow started from account details returns there by router path; any other origin
        // finishes login with bind_result=true in the result bundle.
        if(AccountDetailActivity.class.getCanonicalName().equalsIgnoreCase(from)){
            JumpUtils.activityJump(activity, activity.getString(R.string.loginregister_account_info_path));
        }else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("bind_result",true);
            LoginExitHelper.getInstance().finishLogin(activity, bundle);
        }
    }

    @SuppressLint("ResourceType")
    private void bindFail(int errorCode, String errorMsg,String phone,String sms_code){
        // The cast runs for every error code, not only the generic one.
        GeneralNetProcessorActivity activity = (GeneralNetProcessorActivity) v;
        // Code 100006 shows a one-button dialog whose click dismisses it and finishes the host
        // activity.
        if(errorCode == 100006){
            XSBDialog dialog = XSBDialog.createDialog(v.getMyContext(), "该手机号已绑定其他账号\n请登录该手机号解绑后再进行绑定", "", "好的")
                    .setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(XSBDialog dialog, boolean isRight) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ((Activity) v).finish();
                        }
                    });
            Activity hostActivity = (Activity) v;
            dialog.show();
            // The color resource is read as a string and parsed, and it is applied only after
            // show().
            dialog.getTv_left().setTextColor(Color.parseColor(hostActivity.getString(R.color.color_normal_theme)));
        }else if(errorCode == 100012){
            getMultiAccountInfo(phone,sms_code);
        }else {
            // Only 200002 replaces the server text, with the fixed wrong-code message; every other
            // code keeps errorMsg.
            String errMsg = errorCode == 200002 ? "验证码错误" : errorMsg;
            activity.generalNetError(errorCode,errMsg,false,true,true);
        }
    }
}
