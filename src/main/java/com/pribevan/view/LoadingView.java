/*
 * Overlay with a loading state and an error state inflated from one layout, where only one inner
 * panel is visible at a time. startLoading and showError each set both panels and make the overlay
 * visible; stopLoading hides only the outer view. A tap on the error panel asks the
 * OnReLoadListener to retry and shows the spinner again when it agrees.
 */
package com.pribevan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Loading / error overlay (layout framework_view_loading): startLoading(msg) shows the spinner,
 * stopLoading() hides the whole view, showError(msg) shows the error view {@code ll_error} (image
 * {@code civ_error}, text {@code tv_error}); tapping it calls the OnReLoadListener, and when that
 * returns true the view shows loading again.
 */
public class LoadingView extends FrameLayout {
    private final View llLoading;
    private final TextView tvLoading;
    private final View llError;
    private final TextView tvError;
    /**
     * Stays null until setListener is called, and until then taps on the error panel do nothing.
     */
    private OnReLoadListener listener;

    public interface OnReLoadListener {
        /**
         * @return true when loading started again
         */
        boolean reLoad(View view);
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super has already applied any XML background, so white is only a fallback for views
        // without one.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // The layout is attached to this view, so its children become children of this FrameLayout
        // and the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.framework_view_loading, this, true);
        llLoading = findViewById(R.id.ll_loading);
        tvLoading = findViewById(R.id.tv_loading);
        llError = findViewById(R.id.ll_error);
        tvError = findViewById(R.id.tv_error);
        llError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When reLoad returns false the error panel stays on screen.
                if (listener != null && listener.reLoad(v)) {
                    startLoading(null);
                }
            }
        });
    }

    public void setListener(OnReLoadListener listener) {
        this.listener = listener;
    }

    /**
     * @param msg shown under the spinner; null for the default text
     */
    public void startLoading(String msg) {
        // A null message shows the default loading string; any other message, empty included, is
        // shown as given.
        tvLoading.setText(msg == null ? getContext().getString(R.string.framework_loading) : msg);
        llLoading.setVisibility(VISIBLE);
        llError.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        // The inner panels keep their visibility, which does no harm because the next startLoading
        // or showError sets both again.
        setVisibility(GONE);
    }

    /**
     * @param msg shown in the error view; null for the default text
     */
    public void showError(String msg) {
        // A null message shows the default load-error string; DataUtils.showLoadingError relies on
        // this.
        tvError.setText(msg == null ? getContext().getString(R.string.framework_load_error) : msg);
        llLoading.setVisibility(GONE);
        llError.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }
}
