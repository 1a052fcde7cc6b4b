/*
 * Fragment counterpart of BaseActivity: the view comes from the companion or an inflated layout,
 * and binding and presenter creation wait for onViewCreated. onCreateView saves the inflater and
 * container because createSwipeBackView needs them. There is no dialog here; progress calls reach
 * the host activity.
 */
package com.pribevan.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.view.R;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments, like BaseActivity:
 * <ol>
 * <li>onCreateView: the view of {@code <Class>_LayoutAnn(this, R.id.xsb_view_title, container)}
 * (its getView(); the companion inflates through {@link #createSwipeBackView(int)}), else
 * {@link #layoutId()} inflated;</li>
 * <li>onViewCreated: ButterKnife.bind(this, view), the presenter (type argument P, its v set to
 * this), then {@link #initView(View, IBasePresenter)}.</li>
 * </ol>
 * Progress calls go to the activity when it is an IBaseView, unless a fragment overrides them.
 */
public class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView {
    protected P presenter;
    protected TitleView titleView;
    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Kept for createSwipeBackView, which therefore works only from onCreateView onward.
        this.container = container;
        Object ann = MvpSupport.layoutAnn(this, R.id.xsb_view_title, container, true);
        View view;
        if (ann != null) {
            try {
                // Looked up by reflection because the companion type is unknown here; any failure,
                // including one thrown inside getView, becomes IllegalStateException.
                view = (View) ann.getClass().getMethod("getView").invoke(ann);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else {
            // With no layout the fragment returns a null view, so onViewCreated is not called: no
            // binding, no presenter and no initView.
            view = layoutId() == 0 ? null : createSwipeBackView(layoutId());
            View title = view == null ? null : view.findViewById(R.id.xsb_view_title);
            if (title instanceof TitleView) {
                setTitleView(title);
            }
        }
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Runs each time the view is created, so a fragment coming back from the back stack gets a
        // new presenter.
        presenter = (P) MvpSupport.createPresenter(getClass(), BaseFragment.class, this);
        initView(view, presenter);
    }

    /**
     * Layout used when there is no _LayoutAnn companion.
     */
    public int layoutId() {
        return 0;
    }

    /**
     * The fragment's layout inflated into (not attached to) its container.
     */
    public View createSwipeBackView(int layoutId) {
        return inflater.inflate(layoutId, container, false);
    }

    public void setTitleView(View view) {
        // No left-click handler is installed, unlike BaseActivity.
        titleView = (TitleView) view;
    }

    public void initView(View view, P presenter) {
    }

    @Override
    public Context getMyContext() {
        // Null while the fragment is not attached.
        return getContext();
    }

    @Override
    public void showProgressDialog(String msg) {
        // Does nothing when the activity is not an IBaseView or the fragment is detached, since
        // instanceof is false for null.
        if (getActivity() instanceof IBaseView) {
            ((IBaseView) getActivity()).showProgressDialog(msg);
        }
    }

    @Override
    public void disMissProgress() {
        if (getActivity() instanceof IBaseView) {
            ((IBaseView) getActivity()).disMissProgress();
        }
    }

    @Override
    public void disMissProgressError(String msg, int errorCode) {
        disMissProgress();
    }
}
