/*
 * Bottom dialog with an optional card image above two five-column grids, each backed by its own
 * GridAdapter, and a cancel button that dismisses it. Callers fill the grids and set their click
 * listeners through the setters, and showCard decides whether the card shows. The stored card URL
 * is what isShareCard and getCardImgUrl report.
 */
package com.pribevan.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pribevan.view.R;
import com.pribevan.view.dialog.XSBBottomGridDialog;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.zjrb.core.common.image.ImageLoader;

import java.util.List;

/**
 * 分享弹窗：上排分享平台，下排复制链接等功能；有卡片图时显示卡片，分享卡片图片
 */
public class ShareDialog extends XSBBottomGridDialog {
    private final ImageView iv_card;
    private final RecyclerView rv_top;
    private final RecyclerView rv_bottom;
    private final GridAdapter topAdapter = new GridAdapter(this);
    private final GridAdapter bottomAdapter = new GridAdapter(this);
    private String cardImgUrl;

    public ShareDialog(Context context) {
        super(context);
        // The content view must be set first; before that, findViewById returns null.
        setContentView(R.layout.xsb_view_dialog_share);
        iv_card = findViewById(R.id.xsb_view_share_card);
        rv_top = findViewById(R.id.xsb_view_share_top);
        rv_bottom = findViewById(R.id.xsb_view_share_bottom);
        // Five columns per row in both grids.
        rv_top.setLayoutManager(new GridLayoutManager(context, 5));
        rv_bottom.setLayoutManager(new GridLayoutManager(context, 5));
        rv_top.setAdapter(topAdapter);
        rv_bottom.setAdapter(bottomAdapter);
        findViewById(R.id.xsb_view_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 卡片图地址为空时不显示卡片
     */
    public void showCard(String cardUrl, NewsDetailBean newsBean) {
        // Stored before the check, so the latest call always wins, even one that hides the card.
        cardImgUrl = cardUrl;
        if (isShareCard()) {
            iv_card.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext()).load(cardUrl).into(iv_card);
        } else {
            // GONE also removes the card's space from the layout.
            iv_card.setVisibility(View.GONE);
        }
    }

    public boolean isShareCard() {
        // True for any non-null, non-empty string.
        return !TextUtils.isEmpty(cardImgUrl);
    }

    public String getCardImgUrl() {
        return cardImgUrl;
    }

    /**
     * Returns the list itself, so callers can change its layout manager or decoration.
     */
    public RecyclerView getTopRecyclerView() {
        return rv_top;
    }

    public RecyclerView getBottomRecyclerView() {
        return rv_bottom;
    }

    public void setTopData(List<GridItem> data) {
        topAdapter.setData(data);
    }

    public void setBottomData(List<GridItem> data) {
        bottomAdapter.setData(data);
    }

    public void setTopOnItemClickListener(OnItemClickListener<GridItem> listener) {
        topAdapter.setOnItemClickListener(listener);
    }

    public void setBottomOnItemClickListener(OnItemClickListener<GridItem> listener) {
        bottomAdapter.setOnItemClickListener(listener);
    }
}
