/*
 * Binds lv_loading, myWebView and pb_load from ConstructionBankActivity's view tree and nulls them
 * again on unbind.
 */
package com.pribevan.xsb_aboutbank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.view.LoadingView;

public class ConstructionBankActivity_ViewBinding implements Unbinder {
  private ConstructionBankActivity target;

  @UiThread
  public ConstructionBankActivity_ViewBinding(ConstructionBankActivity target) {
    // Takes the window's decor view as the source, so the entire activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConstructionBankActivity_ViewBinding(ConstructionBankActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has a different type, so a layout
    // lacking any of the three views fails immediately at bind time.
    target.lv_loading = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'lv_loading'", LoadingView.class);
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'myWebView'", WebView.class);
    target.pb_load = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pb_load'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstructionBankActivity target = this.target;
    // Only one unbind is allowed; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_loading = null;
    target.myWebView = null;
    target.pb_load = null;
  }
}
