/*
 * Binds each NewsCommentBean into the row layout the caller passes; that layout must hold the
 * name, content, time and zan TextViews.
 */
package com.pribevan.xsb_news_common.adapter;

import android.view.View;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * Comment rows: name, like count (hidden with setNoShowZan(true)), text and time.
 */
public class NewsCommentAdapter extends BaseRecyclerAdapter<NewsCommentBean> {
    private boolean noShowZan;

    public NewsCommentAdapter(int layoutId) {
        super(layoutId);
    }

    public void setNoShowZan(boolean noShowZan) {
        // Rows that are already bound keep their old visibility until they are bound again, so the
        // list needs a refresh after this changes.
        this.noShowZan = noShowZan;
    }

    @Override
    protected void bind(Holder holder, NewsCommentBean item, int position) {
        ((TextView) holder.get(R.id.news_comment_name)).setText(item.nick_name);
        ((TextView) holder.get(R.id.news_comment_content)).setText(item.content);
        ((TextView) holder.get(R.id.news_comment_time)).setText(NewsCommonUtils.displayTimeByMS(item.created_at));
        TextView zan = holder.get(R.id.news_comment_zan);
        zan.setText(NewsCommonUtils.parserLongNum(item.like_count));
        // Visibility is set both ways on every bind because rows are recycled; setting only GONE
        // would leave reused rows hidden.
        zan.setVisibility(noShowZan ? View.GONE : View.VISIBLE);
    }
}
