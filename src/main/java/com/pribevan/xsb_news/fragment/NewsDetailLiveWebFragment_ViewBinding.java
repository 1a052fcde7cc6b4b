/*
 * Binds the web fragment's BaseWebView, its optional loading view and its optional progress bar,
 * and clears all three in unbind.
 */
package com.pribevan.xsb_news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.view.LoadingView;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.xsb_news.R;

public class NewsDetailLiveWebFragment_ViewBinding implements Unbinder {
  private NewsDetailLiveWebFragment target;

  @UiThread
  public NewsDetailLiveWebFragment_ViewBinding(NewsDetailLiveWebFragment target, View source) {
    this.target = target;

    // The web view is required, and its lookup throws if the view is absent or of another type.
    target.bwv_news_tab = Utils.findRequiredViewAsType(source, R.id.bwv_news_tab, "field 'bwv_news_tab'", BaseWebView.class);
    // Optional lookups return null when the id is not in the layout, so the fragment must check
    // lv_loading and pb_load before use.
    target.lv_loading = Utils.findOptionalViewAsType(source, R.id.lv_loading, "field 'lv_loading'", LoadingView.class);
    target.pb_load = Utils.findOptionalViewAsType(source, R.id.pb_load, "field 'pb_load'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailLiveWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    this.target = null;

    target.bwv_news_tab = null;
    target.lv_loading = null;
    target.pb_load = null;
  }
}
