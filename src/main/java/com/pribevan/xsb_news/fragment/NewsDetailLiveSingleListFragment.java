/*
 * Shows a fixed list of items handed in through setQ, with no network load, pull refresh or load
 * more. Tapping a row opens a vertical video page for types 3 and 4, and the item's article_url
 * for any other type. getAdapterLayout and initRecyclerView are hooks that a subclass can override
 * to change the row layout or configure the list further; loadData only hides the loading view.
 */
package com.pribevan.xsb_news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.pribevan.callback.OnItemClickListener;
import com.pribevan.mvp.BaseFragment;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.adapter.NewsDetailLiveSingleListAdapter;
import com.pribevan.xsb_news.bean.NewsDetailLiveSingleListBean;
import com.pribevan.xsb_news.presenter.NewsDetailLiveInformationPresenter;
import com.pribevan.xsb_news_common.bean.NewsBean;

import java.util.List;

public class NewsDetailLiveSingleListFragment<P> extends BaseFragment<NewsDetailLiveInformationPresenter> {

    @BindView(R2.id.rcv_content)
    XRecyclerView rcv_content;

    @BindView(R2.id.loadingView)
    LoadingView loadingView;
    NewsDetailLiveSingleListAdapter singleListAdapter;
    List<NewsDetailLiveSingleListBean> data;
    String q;

    /**
     * Must be called before initView, which gives this list to the adapter.
     */
    public void setQ(String q, List<NewsDetailLiveSingleListBean> data) {
        this.q = q;
        this.data = data;
    }

    @Override
    public void initView(View view, NewsDetailLiveInformationPresenter presenter) {
        // Refresh and load more are switched off because the whole list is supplied up front.
        rcv_content.setIsHuiTan(false).setFlashEnable(false).setLoadMoreEnable(false);
        singleListAdapter = new NewsDetailLiveSingleListAdapter(getAdapterLayout());
        singleListAdapter.setData(data);
        rcv_content.setAdapter(singleListAdapter);
        singleListAdapter.setOnItemClickListener(new OnItemClickListener<NewsDetailLiveSingleListBean>() {
            @Override
            public void onItemClick(View view, NewsDetailLiveSingleListBean item, int position) {
                // Types 3 and 4 open the video page with media_url as the video address and title
                // as the document title, through a NewsBean built on the spot.
                if (item.type == 3 || item.type == 4) {
                    NewsBean newsBean = new NewsBean();
                    newsBean.doc_title = item.title;
                    newsBean.video_url = item.media_url;
                    newsBean.vr = false;
                    Bundle bundle = new Bundle();
                    // The key strings "news_bean" and "isOnlyVideoKey" have to match what the
                    // target page reads from its extras.
                    bundle.putParcelable("news_bean", newsBean);
                    bundle.putBoolean("isOnlyVideoKey", true);
                    JumpUtils.activityJump(NewsDetailLiveSingleListFragment.this, R.string.news_type_NEWSVideoVertical_Path, bundle);
                } else {
                    // TextUtils.isEmpty also covers null, so a missing link shows a toast instead
                    // of a jump.
                    if (TextUtils.isEmpty(item.article_url)) {
                        ToastUtils.showCornerToast(getContext(), "链接丢失");
                    } else {
                        JumpUtils.activityJump(NewsDetailLiveSingleListFragment.this, item.article_url);
                    }
                }
            }
        });
        // Called after the adapter and the click listener are in place, so an override can adjust
        // either.
        initRecyclerView();

        // Nothing is fetched here; this call only stops the loading view's spinner.
        loadData(LoadType.LOAD);
    }
    public void initRecyclerView(){}
    public int getAdapterLayout(){
        return R.layout.news_item_detail_live_single_list;
    }
    public void loadData(LoadType loadType) {
        disMissProgress();
    }


    @Override
    public void showProgressDialog(String msg) {
        if (loadingView != null) {
            loadingView.startLoading(msg);
        }
    }

    @Override
    public void disMissProgress() {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }


}
