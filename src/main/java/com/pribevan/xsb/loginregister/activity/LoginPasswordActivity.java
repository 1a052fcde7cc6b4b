package com.pribevan.xsb.loginregister.activity;

import com.pribevan.xsb.loginregister.presenter.LoginBasePresenter;

/**
 * The password login screen. Only its type is named here: as a source that may open the bind
 * screen (BindPhoneNumberActivity.routeToThisActivity); no route starts it.
 */
public class LoginPasswordActivity extends GeneralNetProcessorActivity<LoginBasePresenter> {
}
