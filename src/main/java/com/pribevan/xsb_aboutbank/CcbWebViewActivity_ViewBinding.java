/*
 * Binds myWebView and pb_load from the activity's view tree and clears them again on unbind.
 */
package com.pribevan.xsb_aboutbank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CcbWebViewActivity_ViewBinding implements Unbinder {
  private CcbWebViewActivity target;

  @UiThread
  public CcbWebViewActivity_ViewBinding(CcbWebViewActivity target) {
    // Uses the window's decor view as the source, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CcbWebViewActivity_ViewBinding(CcbWebViewActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, so a layout lacking either view
    // fails at bind time.
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'myWebView'", WebView.class);
    target.pb_load = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pb_load'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CcbWebViewActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;
    target.pb_load = null;
  }
}
