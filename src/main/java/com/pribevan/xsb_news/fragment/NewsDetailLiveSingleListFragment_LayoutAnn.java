/*
 * Gives the single list fragment its view through createSwipeBackView on the shared live list
 * layout, ignoring titleId and rootView.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

/**
 *  布局代码注解处理类
 */
public class NewsDetailLiveSingleListFragment_LayoutAnn {

    public View view;

    public NewsDetailLiveSingleListFragment_LayoutAnn(final NewsDetailLiveSingleListFragment target, int titleId, ViewGroup rootView) {
        view = target.createSwipeBackView(R.layout.news_fragment_detail_live_list);
    }

    public View getView() {
        return view;
    }
}
