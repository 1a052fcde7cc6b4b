/*
 * Lists each account from the MultiAccountResponse extra as a plain TextView of nickname and
 * phone, and closes on the OK button. finish is overridden, so every way out through finish sends
 * merge_result false through LocalBroadcastHelper before the screen closes. That covers the button
 * and the default back press.
 */
package com.pribevan.xsb.loginregister.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.response.MultiAccountResponse;
import com.pribevan.xsb.loginregister.utils.LocalBroadcastHelper;

/**
 * Shows the accounts the phone and the account logged in stand for (extra "data", a
 * MultiAccountResponse). Leaving it tells the binding flow, by the in-app broadcast, that nothing
 * was merged.
 */
public class AccountMergeActivity extends BaseActivity<IBasePresenter> {

    @Override
    public int layoutId() {
        return R.layout.loginregister_activity_account_merge;
    }

    @Override
    public void initView(IBasePresenter presenter) {
        // A missing extra gives null, which leaves the list empty instead of failing.
        MultiAccountResponse response = (MultiAccountResponse) getIntent().getSerializableExtra("data");
        LinearLayout list = findViewById(R.id.loginregister_merge_accounts);
        if (response != null && response.accounts != null) {
            for (MultiAccountResponse.AccountInfo account : response.accounts) {
                TextView item = new TextView(this);
                item.setTextSize(16);
                // setPadding takes pixels while setTextSize(16) is in sp, so the row gap does not
                // scale with font settings.
                item.setPadding(0, 12, 0, 12);
                // A null phone shows as nothing after the two spaces.
                item.setText(account.nick_name + "  " + (account.phone_number == null ? "" : account.phone_number));
                list.addView(item);
            }
        }
        findViewById(R.id.loginregister_merge_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        Bundle data = new Bundle();
        // Always false, since nothing on this screen merges accounts.
        data.putBoolean("merge_result", false);
        LocalBroadcastHelper.send(this, data);
        super.finish();
    }
}
