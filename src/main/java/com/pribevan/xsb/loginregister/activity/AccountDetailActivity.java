/*
 * Fills the account screen in onResume rather than once at creation, so returning from binding
 * shows the new phone. It reads the current Account from XSBCoreApplication. With no account it
 * shows 未登录 and hides the bind button, and an empty phone switches the button between bind and
 * rebind wording. The button opens BindPhoneNumberActivity with the current phone and a matching
 * title in the bundle, passing this class.
 */
package com.pribevan.xsb.loginregister.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.constants.IntentExtraKeys;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;

/**
 * The account-info route's screen: the account logged in, its phone, and the way to bind or
 * change it. Binding comes back here (the route) when it is done.
 */
public class AccountDetailActivity extends BaseActivity<IBasePresenter> {

    @Override
    public int layoutId() {
        return R.layout.loginregister_activity_account_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Account account = XSBCoreApplication.getInstance().getAccount();
        // final so the click listener below captures the phone read at this resume.
        final String phone = account == null ? null : account.phone_number;
        ((TextView) findViewById(R.id.loginregister_account_nick)).setText(account == null ? "未登录" : account.nick_name);
        ((TextView) findViewById(R.id.loginregister_account_phone)).setText(TextUtils.isEmpty(phone) ? "未绑定手机号" : phone);
        TextView bind = findViewById(R.id.loginregister_account_bind);
        bind.setText(TextUtils.isEmpty(phone) ? R.string.loginregister_title_bind_phone : R.string.loginregister_title_rebind_phone);
        bind.setVisibility(account == null ? View.GONE : View.VISIBLE);
        // Replaced on each resume, so the bundle always carries the phone just read.
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(IntentExtraKeys.CURRENT_PHONE, phone);
                bundle.putString("title", getString(TextUtils.isEmpty(phone)
                        ? R.string.loginregister_title_bind_phone : R.string.loginregister_title_rebind_phone));
                BindPhoneNumberActivity.routeToThisActivity(AccountDetailActivity.this, AccountDetailActivity.class, bundle);
            }
        });
    }
}
