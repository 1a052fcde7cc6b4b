/*
 * Binds each single list entry's title into news_single_list_title. The caller picks the row
 * layout, which must contain that TextView; type and the urls are not used here.
 */
package com.pribevan.xsb_news.adapter;

import android.widget.TextView;

import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailLiveSingleListBean;

/**
 * Single list rows: the title.
 */
public class NewsDetailLiveSingleListAdapter extends BaseRecyclerAdapter<NewsDetailLiveSingleListBean> {

    public NewsDetailLiveSingleListAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void bind(Holder holder, NewsDetailLiveSingleListBean item, int position) {
        ((TextView) holder.get(R.id.news_single_list_title)).setText(item.title);
    }
}
