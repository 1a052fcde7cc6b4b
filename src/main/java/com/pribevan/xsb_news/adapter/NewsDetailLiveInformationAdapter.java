/*
 * Binds each live information entry into news_item_detail_live_information: publish_timestamp goes
 * through NewsCommonUtils.displayTimeByMS into the time view, and content becomes the text.
 * setFragment stores a fragment and returns the adapter, so it can be chained after the
 * constructor.
 */
package com.pribevan.xsb_news.adapter;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailLiveInformationBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * Live information rows: publish time and text.
 */
public class NewsDetailLiveInformationAdapter extends BaseRecyclerAdapter<NewsDetailLiveInformationBean> {
    private Fragment fragment;

    public NewsDetailLiveInformationAdapter() {
        super(R.layout.news_item_detail_live_information);
    }

    public NewsDetailLiveInformationAdapter setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    @Override
    protected void bind(Holder holder, NewsDetailLiveInformationBean item, int position) {
        ((TextView) holder.get(R.id.news_live_info_time)).setText(NewsCommonUtils.displayTimeByMS(item.publish_timestamp));
        ((TextView) holder.get(R.id.news_live_info_content)).setText(item.content);
    }
}
