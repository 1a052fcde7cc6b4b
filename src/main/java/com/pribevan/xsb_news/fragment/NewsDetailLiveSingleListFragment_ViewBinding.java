/*
 * Binds the single list fragment's list and loading view from its root view, and unbind sets both
 * back to null.
 */
package com.pribevan.xsb_news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_news.R;

public class NewsDetailLiveSingleListFragment_ViewBinding implements Unbinder {
  private NewsDetailLiveSingleListFragment target;

  @UiThread
  public NewsDetailLiveSingleListFragment_ViewBinding(NewsDetailLiveSingleListFragment target, View source) {
    this.target = target;

    // Both views are required: a missing id or wrong view type makes the lookup throw
    // IllegalStateException at bind time.
    target.rcv_content = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcv_content'", XRecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailLiveSingleListFragment target = this.target;
    // unbind works only once; target is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv_content = null;
    target.loadingView = null;
  }
}
