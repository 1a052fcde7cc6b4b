/*
 * Screen base class that ties view binding, a reflection-built presenter and one progress dialog
 * to the activity lifecycle. The order in onCreate matters: views must exist before binding, and
 * both must be ready before initView receives the presenter. Progress handling keeps one
 * ProgressDialog per activity, created on first use and dismissed in onDestroy.
 */
package com.pribevan.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.view.R;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. onCreate:
 * <ol>
 * <li>content view: {@code <Class>_LayoutAnn(this, R.id.xsb_view_title)} when that companion
 * exists (it calls setContentView, createSwipeBackView, layoutId and setTitleView), else
 * {@link #layoutId()} with the title view looked up by {@code xsb_view_title};</li>
 * <li>ButterKnife.bind(this) (the {@code <Class>_ViewBinding} companion; bound
 * fields are never cleared, so subclasses may use them in onDestroy);</li>
 * <li>presenter: a new instance of the type argument P (found up the class chain;
 * IBasePresenter when none), its {@code v} set to this;</li>
 * <li>{@link #initView(IBasePresenter)}.</li>
 * </ol>
 */
public class BaseActivity<P extends IBasePresenter> extends FragmentActivity implements IBaseView {
    protected P presenter;
    protected TitleView titleView;
    private ProgressDialog progressDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null companion means it set up the content; layoutId() is called twice here, so it
        // must return the same value each time, and 0 means no layout.
        if (MvpSupport.layoutAnn(this, R.id.xsb_view_title, null, false) == null && layoutId() != 0) {
            setContentView(layoutId());
            View title = findViewById(R.id.xsb_view_title);
            if (title instanceof TitleView) {
                // A view with that id that is not a TitleView is left alone.
                setTitleView(title);
            }
        }
        ButterKnife.bind(this);
        // Subclasses overriding onCreate must call super first, or presenter stays null.
        presenter = (P) MvpSupport.createPresenter(getClass(), BaseActivity.class, this);
        initView(presenter);
    }

    /**
     * Layout used when there is no _LayoutAnn companion (or it names none).
     */
    public int layoutId() {
        return 0;
    }

    /**
     * A view wrapping the layout for swipe-back; there is none here, so the layout is set as is.
     */
    public View createSwipeBackView(int layoutId) {
        return null;
    }

    public void setTitleView(View view) {
        // The cast throws ClassCastException for any other view type.
        titleView = (TitleView) view;
        titleView.setOnLeftClickListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v, int which) {
                // Left clicks go through onLeftOneClick, so a subclass overrides that to change
                // the back action.
                onLeftOneClick(v);
            }
        });
    }

    public void initView(P presenter) {
    }

    /**
     * The title's left button: closes the screen.
     */
    protected void onLeftOneClick(View v) {
        finish();
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            // Created once and reused; later calls only update the message and show it.
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void disMissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void disMissProgressError(String msg, int errorCode) {
        // The message and code are dropped; only the dialog is dismissed.
        disMissProgress();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so the dialog does not outlive the activity.
        disMissProgress();
        super.onDestroy();
    }
}
