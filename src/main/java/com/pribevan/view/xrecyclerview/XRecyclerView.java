/*
 * Wraps a RecyclerView with a vertical LinearLayoutManager inside a SwipeRefreshLayout, and drives
 * two kinds of load through one XRecyclerViewListener. A pull calls onFlash. A downward scroll to
 * the last row calls loadMore, guarded by loadingMore, hasMore, loadMoreEnable and the refresh
 * state, so a load-more never starts during a refresh or another load-more. The caller ends each
 * load with notifyComplete, which also feeds rows into the BaseRecyclerAdapter, or with
 * stopFlashOrLoad on failure. Until then, no further load-more fires.
 */
package com.pribevan.view.xrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pribevan.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * A vertical list with pull-to-refresh (onFlash) and load-more when scrolled to its last row
 * (loadMore). The caller ends either with notifyComplete or stopFlashOrLoad.
 */
public class XRecyclerView extends SwipeRefreshLayout {

    public interface XRecyclerViewListener {
        void onFlash();

        void loadMore();
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private BaseRecyclerAdapter adapter;
    private XRecyclerViewListener listener;
    /**
     * loadMoreEnable is the caller's switch. hasMore is the flag from the last notifyComplete.
     * loadingMore is true from the loadMore call until stopFlashOrLoad.
     */
    private boolean loadMoreEnable = true;
    private boolean hasMore = true;
    private boolean loadingMore;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // The assignment keeps layoutManager for the last-row check in the scroll listener.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onFlash();
                } else {
                    // Without a listener the spinner is stopped at once, since nothing would ever
                    // call stopFlashOrLoad.
                    setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls. For example, with 20 rows, reaching
                // position 19 fires loadMore, and later scroll events do nothing until loadingMore
                // is cleared. A list too short to scroll never gets dy > 0, so it never loads more
                // by itself.
                if (dy > 0 && loadMoreEnable && hasMore && !loadingMore && !isRefreshing() && listener != null
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    // Set before the call, so scroll events raised while loadMore runs cannot fire
                    // it again.
                    loadingMore = true;
                    listener.loadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Must be set before notifyComplete, which writes rows through this adapter.
     */
    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setXRecyclerViewListener(XRecyclerViewListener listener) {
        this.listener = listener;
    }

    /**
     * A load or refresh replaces the rows, a load-more appends them.
     */
    @SuppressWarnings("unchecked")
    public void notifyComplete(LoadType loadType, List data, boolean hasMore) {
        if (loadType == LoadType.MORE) {
            adapter.addData(data);
        } else {
            adapter.setData(data);
        }
        // false stops every later load-more until another notifyComplete passes true. A refresh
        // does not reset it by itself.
        this.hasMore = hasMore;
        stopFlashOrLoad(loadType, null);
    }

    /**
     * Ends the refresh or load-more; a failed load-more shows msg.
     */
    public void stopFlashOrLoad(LoadType loadType, String msg) {
        // Clears both states whatever loadType is, so one call ends whichever load is running.
        setRefreshing(false);
        loadingMore = false;
        // A failed first load or refresh shows no toast even when msg is set. notifyComplete
        // passes null, so a success never toasts.
        if (loadType == LoadType.MORE && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Bounce at the list's ends. */
    public XRecyclerView setIsHuiTan(boolean isHuiTan) {
        recyclerView.setOverScrollMode(isHuiTan ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        return this;
    }

    public XRecyclerView setFlashEnable(boolean enable) {
        // Disabling the SwipeRefreshLayout turns off the pull gesture only. Load-more has its own
        // switch.
        setEnabled(enable);
        return this;
    }

    public XRecyclerView setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        return this;
    }
}
