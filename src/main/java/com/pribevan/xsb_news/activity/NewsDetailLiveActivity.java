/*
 * The four fragments are built once in initView and kept in fragments by tab index: 0 information,
 * 1 comments, 2 web, 3 single list. select is the single path for switching: it hides the current
 * fragment, adds or shows the new one in news_live_content, commits at once and recolours the tab
 * titles. current is shared by the click handler, select and the result forwarding, and it stays
 * -1 until initView selects tab 0.
 */
package com.pribevan.xsb_news.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailLiveSingleListBean;
import com.pribevan.xsb_news.fragment.NewsDetailLiveCommentListFragment;
import com.pribevan.xsb_news.fragment.NewsDetailLiveInformationFragment;
import com.pribevan.xsb_news.fragment.NewsDetailLiveSingleListFragment;
import com.pribevan.xsb_news.fragment.NewsDetailLiveWebFragment;

import java.util.List;

/**
 * Live detail page (route news_live_detail_path): tabs for the live information, its comments,
 * the web link and the single list, from the extras onair_id, q, link and single_list. A tab's
 * fragment is added when first shown; tapping the information tab while it is shown flips its order.
 * Results of what the web tab's page started from this activity are handed on to it.
 */
public class NewsDetailLiveActivity extends BaseActivity<IBasePresenter> {
    public static final String ONAIR_ID = "onair_id";
    public static final String Q = "q";
    public static final String LINK = "link";
    public static final String SINGLE_LIST = "single_list";
    private static final int[] TITLES = {R.string.news_live_tab_information, R.string.news_live_tab_comment,
            R.string.news_live_tab_web, R.string.news_live_tab_single_list};

    /**
     * Indexes match TITLES and the tab views, and result forwarding reaches the web fragment as
     * slot 2, so a reorder must change both.
     */
    public final Fragment[] fragments = new Fragment[4];
    private LinearLayout tabs;
    /**
     * Stays -1 until the first select, which is why select checks it before hiding.
     */
    private int current = -1;

    @Override
    public int layoutId() {
        return R.layout.news_activity_news_detail_live;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView(IBasePresenter presenter) {
        Intent intent = getIntent();
        String onairId = intent.getStringExtra(ONAIR_ID);
        String q = intent.getStringExtra(Q);
        NewsDetailLiveInformationFragment information = new NewsDetailLiveInformationFragment();
        information.setQ(q, onairId);
        NewsDetailLiveCommentListFragment comments = new NewsDetailLiveCommentListFragment();
        comments.setQ(q, onairId);
        NewsDetailLiveWebFragment web = new NewsDetailLiveWebFragment();
        web.setQ(q, intent.getStringExtra(LINK));
        NewsDetailLiveSingleListFragment singleList = new NewsDetailLiveSingleListFragment();
        // The unchecked cast assumes the extra was put as a serializable list of
        // NewsDetailLiveSingleListBean; a missing extra gives null.
        singleList.setQ(q, (List<NewsDetailLiveSingleListBean>) intent.getSerializableExtra(SINGLE_LIST));
        fragments[0] = information;
        fragments[1] = comments;
        fragments[2] = web;
        fragments[3] = singleList;

        tabs = findViewById(R.id.news_live_tabs);
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sort runs only when the information tab is tapped while it is already
                    // showing; select(0) then returns at once because the index equals current.
                    // Tapping it from another tab just switches back, with no sort.
                    if (index == 0 && current == 0) {
                        information.sort();
                    }
                    select(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Adds the information fragment right away; the other three are not added until their tab
        // is first tapped.
        select(0);
    }

    public void select(int index) {
        // Repeat taps on the shown tab stop here, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // Fragments are added once and then only hidden and shown, so each keeps its view and
        // loaded data across switches.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.news_live_content, fragments[index]);
        }
        // commitNow applies the change synchronously, so isAdded is already true for the next
        // select, and current is set only after the change is in place.
        transaction.commitNow();
        current = index;
        // Every title is recoloured on each switch, so exactly one shows the selected colour.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.news_tab_selected : R.color.news_tab_normal));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests the fragments started themselves come back to them through the super call.
        if (requestCode >> 16 == 0 && fragments[2].isAdded()) {
            fragments[2].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same split as for activity results: only permission requests made through the activity
        // itself go on to the web fragment, and only once that fragment is added.
        if (requestCode >> 16 == 0 && fragments[2].isAdded()) {
            fragments[2].onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
