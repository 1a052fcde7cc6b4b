/*
 * Shows a live event's comment list by reusing the inherited list flow (initial load, pull
 * refresh, load more, error view), with a comment task, a comment adapter and sort_number paging
 * in place of the information ones. Tapping a comment opens a reply input aimed at that comment. A
 * user who is not logged in is sent to login with request code 4001, and the tapped item and
 * position are kept so that a successful return replays the tap. One reply request is created
 * lazily and reused, with only its parent_comment_id changed per reply.
 */
package com.pribevan.xsb_news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.core.network.BaseTask;
import com.pribevan.net.NetTaskManager;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.callback.OnItemClickListener;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.DataUtils;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.presenter.NewsDetailLiveInformationPresenter;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveInformationRequest;
import com.pribevan.xsb_news.response.NewsDetailLiveCommentResponse;
import com.pribevan.xsb_news_common.adapter.NewsCommentAdapter;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;

public class NewsDetailLiveCommentListFragment extends NewsDetailLiveInformationFragment<NewsDetailLiveInformationPresenter> implements OnItemClickListener<NewsCommentBean> {
    private NewsCommentAdapter newsCommentAdapter;

    @Override
    public BaseTask getTask(NewsDetailLiveInformationRequest request) {
        // Built from the shared request that the parent creates in initView, so paging and
        // ordering fields set on it carry over to the comment task.
        return NetTaskManager.getInstance().getCommentTask(request);
    }

    @Override
    public BaseRecyclerAdapter initAdapter() {
         // Kept in its own field because overriding initAdapter leaves the parent's adapter field
         // null; getLastSortNumber and isAdapterEmpty are overridden to read this adapter instead.
         newsCommentAdapter = new NewsCommentAdapter(R.layout.news_item_news_comment);
        newsCommentAdapter.setOnItemClickListener(this);
        newsCommentAdapter.setNoShowZan(true);
        return newsCommentAdapter;
    }

    @Override
    public String getLastSortNumber() {
        String lastSortNumber = null;
        // The paging cursor is the sort_number of the last comment shown. With an empty list it
        // stays null, so a load-more request starts from the beginning.
        int size = DataUtils.size(newsCommentAdapter.getData());
        if (size > 0) {
            lastSortNumber = newsCommentAdapter.getData().get(size - 1).sort_number;
        }
        return lastSortNumber;
    }

    @MvpNetResult
    public void getCommentListSuccess(NewsDetailLiveCommentResponse response, LoadType loadType) {
        disMissProgress();
        // Unlike the parent, result_list is handed over as is rather than flattened from groups,
        // and hasMore is judged on it.
        rcv_content.notifyComplete(loadType, response.result_list, DataUtils.hasMore(response.result_list));
    }
    @MvpNetResult(isSuccess = false)
    public void getCommentListFail(String msg, int code, LoadType loadType) {
        disMissProgress();
        // The parent stops the refresh or load-more indicator and shows the error page only when
        // no comments are shown; its polling call lands on the empty override below.
        super.getInformationFail(msg,code,loadType);
    }
    @Override
    boolean isAdapterEmpty() {
        return DataUtils.isEmpty(newsCommentAdapter.getData());
    }
    /**
     * Left empty so neither a success nor a failure starts the parent's ten-second poll, which
     * reads the parent's unset adapter field.
     */
    @Override
    public void loopGetData() {
        
    }

    /**
     * Last tapped comment and its position, saved so onActivityResult can replay the tap after
     * login.
     */
    NewsCommentBean item;
    int position;
    NewsCommentInputFragment inputFragment;
    @Override
    public void onItemClick(View view, NewsCommentBean item, int position) {
        this.item = item;
        this.position = position;
        if(!XSBCoreApplication.getInstance().isLogin()){
            // 4001：登录请求码
            JumpUtils.activityJump(this, R.string.loginregister_login_path,4001);
            return;
        }
        showCommentDialog(item.id);
    }

    public void showCommentDialog(String id){
        NewsDetailLiveCommentRequest request = getCommentRequest(id);
        if (request != null) {
            // Created once and reused for later replies; each show gets the current request.
            if(inputFragment == null){
                inputFragment = new NewsCommentInputFragment(getActivity());
            }
            inputFragment.setCommentRequest(request);
            inputFragment.show();
        }
    }

    public NewsDetailLiveCommentRequest getCommentRequest(String parentCommentId){
        // Lazily built from onair_id and q. Later calls only overwrite parent_comment_id, so every
        // reply shares this one object.
        if (commentRequest == null) {
            commentRequest = new NewsDetailLiveCommentRequest(onair_id, q);
        }
        commentRequest.parent_comment_id =parentCommentId;
        return commentRequest;
    }

    NewsDetailLiveCommentRequest commentRequest;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful login result replays the tap, and only if a comment was tapped and
            // the user is now logged in; the view argument is null then.
            if (requestCode == 4001) {
                boolean isLogin = XSBCoreApplication.getInstance().isLogin();
                if(item != null && isLogin){
                    onItemClick(null,item,position);
                }
            }
        }
    }
}
