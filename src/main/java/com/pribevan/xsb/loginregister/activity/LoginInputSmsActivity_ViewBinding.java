/*
 * Fills LoginInputSmsActivity's view fields from the layout and sends the send-code button's
 * clicks to onViewClick; unbind clears the fields and the listener. Every lookup is required, so
 * the layout must already be set when the constructor runs. The one-argument constructor searches
 * the whole window from its decor view.
 */
package com.pribevan.xsb.loginregister.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevan.mvp.widget.TitleView;
import com.pribevan.xsb.loginregister.widget.CountDownButton;
import com.pribevan.xsb.loginregister.widget.PhoneEditText;
import com.pribevan.xsb.loginregister.widget.PinEntryView;
import com.pribevan.xsb.loginregister.R;

public class LoginInputSmsActivity_ViewBinding implements Unbinder {
  private LoginInputSmsActivity target;

  /**
   * Keeps its own reference to the send button view, so the listener can still be removed in
   * unbind after mTvSendSms is nulled.
   */
  private View view2131493170;

  @UiThread
  public LoginInputSmsActivity_ViewBinding(LoginInputSmsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginInputSmsActivity_ViewBinding(final LoginInputSmsActivity target, View source) {
    this.target = target;

    View view;
    target.et_phonenum = Utils.findRequiredViewAsType(source, R.id.et_phonenum, "field 'et_phonenum'", PhoneEditText.class);
    target.xsb_view_title = Utils.findRequiredViewAsType(source, R.id.xsb_view_title, "field 'xsb_view_title'", TitleView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Fetched untyped first because the same view is both cast into mTvSendSms and given the click
    // listener. The description string names both uses in any lookup error.
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'mTvSendSms' and method 'onViewClick'");
    target.mTvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'mTvSendSms'", CountDownButton.class);
    view2131493170 = view;
    // The debouncing listener drops repeated taps that come in quick succession before onViewClick
    // sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.pinEntryView = Utils.findRequiredViewAsType(source, R.id.pinEntryView, "field 'pinEntryView'", PinEntryView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginInputSmsActivity target = this.target;
    // Calling unbind twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phonenum = null;
    target.xsb_view_title = null;
    target.tv_title = null;
    target.mTvSendSms = null;
    target.pinEntryView = null;

    view2131493170.setOnClickListener(null);
    view2131493170 = null;
  }
}
