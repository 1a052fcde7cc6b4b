/*
 * Lists live-event updates in an XRecyclerView. First load, pull refresh and load more go through
 * the presenter with request code 0 and page by the last item's publish_timestamp. While the
 * shared request is in descending order, every load result, success or failure, starts a poll: a
 * separate ascending request from the newest item's timestamp, sent with request code 1 and
 * repeated every ten seconds through a Runnable posted on loadingView. Poll results are reversed
 * and put at the top, minus items already shown. setQ has to be called before initView, because
 * the request is built there.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.core.network.BaseTask;
import com.pribevan.net.NetTaskManager;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.mvp.BaseFragment;
import com.pribevan.utils.DataUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.adapter.NewsDetailLiveInformationAdapter;
import com.pribevan.xsb_news.bean.NewsDetailLiveInformationBean;
import com.pribevan.xsb_news.presenter.NewsDetailLiveInformationPresenter;
import com.pribevan.xsb_news.request.NewsDetailLiveInformationRequest;
import com.pribevan.xsb_news.response.NewsDetailLiveInformationResponse;

import java.util.ArrayList;
import java.util.Collections;

public class NewsDetailLiveInformationFragment<P> extends BaseFragment<NewsDetailLiveInformationPresenter> {

    @BindView(R2.id.rcv_content)
    XRecyclerView rcv_content;

    @BindView(R2.id.loadingView)
    LoadingView loadingView;
    /**
     * Only set by this class's initAdapter; a subclass that overrides initAdapter leaves it null.
     */
    private NewsDetailLiveInformationAdapter adapter;
    String onair_id;
    String q;

    /**
     * Must run before initView, which builds the request from these two values.
     */
    public void setQ(String q, String onair_id) {
        this.q = q;
        this.onair_id = onair_id;
    }


    public BaseRecyclerAdapter initAdapter() {
        adapter = new NewsDetailLiveInformationAdapter().setFragment(this);
        return adapter;
    }


    @Override
    public void initView(View view, NewsDetailLiveInformationPresenter presenter) {
        // Built before the loadData call at the end of this method, because loadData writes
        // request.start.
        request = new NewsDetailLiveInformationRequest(onair_id, q);
        rcv_content.setAdapter(initAdapter());
        rcv_content.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onFlash() {
                loadData(LoadType.FLASH);
            }

            @Override
            public void loadMore() {
                loadData(LoadType.MORE);
            }
        });
        loadingView.setListener(new LoadingView.OnReLoadListener() {
            @Override
            public boolean reLoad(View view) {
                loadData(LoadType.LOAD);
                return true;
            }
        });
        // Removes the bottom margin of the loading view's error block and shrinks its error image
        // to 0 by 0. The cast assumes ll_error sits in a parent that gives it MarginLayoutParams.
        View v = loadingView.findViewById(R.id.ll_error);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        p.bottomMargin = 0;
        v.setLayoutParams(p);
        v = loadingView.findViewById(R.id.civ_error);
        ViewGroup.LayoutParams p2 = v.getLayoutParams();
        p2.width = 0;
        p2.height = 0;
        v.setLayoutParams(p2);

        loadData(LoadType.LOAD);
    }
    public NewsDetailLiveInformationRequest request;
    public void loadData(LoadType loadType) {
        // Only MORE sends a cursor. LOAD and FLASH clear start so they fetch from the top. For
        // example, a last item with publish_timestamp 42 makes start "42" for the next page.
        request.start = loadType == LoadType.MORE ? getLastSortNumber() : null;
        // Request code 0 separates normal loads from the poll, which passes 1 to match
        // netRequestCode = 1 on getLoopInformationSuccess.
        presenter.loadData(loadType, request, 0);
    }

    public String getLastSortNumber() {
        String lastSortNumber = null;
        int size = DataUtils.size(adapter.getData());
        if (size > 0) {
            // Returns null on an empty list, so a load more on an empty list sends no start.
            lastSortNumber = String.valueOf(adapter.getData().get(size - 1).publish_timestamp);
        }
        return lastSortNumber;
    }

    @MvpNetResult
    public void getInformationSuccess(NewsDetailLiveInformationResponse response, LoadType loadType) {
        // result_list holds groups, each with its own list, and they are joined in order. For
        // example, groups of 2 and 3 items give 5 rows.
        ArrayList<NewsDetailLiveInformationBean> data = new ArrayList<>();
        if (!DataUtils.isEmpty(response.result_list)) {
            int size = response.result_list.size();
            for (int i = 0; i < size; i++) {
                data.addAll(response.result_list.get(i).list);
            }
        }
        rcv_content.notifyComplete(loadType, data, DataUtils.hasMore(data));
        disMissProgress();
        loopGetData();//拉取成功后调用轮询
    }
    @MvpNetResult(isSuccess = false)
    public void getInformationFail(String msg, int code, LoadType loadType) {
        disMissProgress();
        // The stop call needs a load type, so it is skipped when none was passed.
        if(loadType != null) {
            rcv_content.stopFlashOrLoad(loadType, getString(R.string.news_load_more_error));
        }
        // The full error page is shown only when nothing is listed, so a failed refresh or load
        // more keeps the existing rows visible.
        if (isAdapterEmpty()) {
            DataUtils.showLoadingError(loadingView, code);
        }
        loopGetData();//拉取失败后同样调用轮询
    }
    boolean isAdapterEmpty(){
        return DataUtils.isEmpty(adapter.getData());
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public  BaseTask getTask(NewsDetailLiveInformationRequest request){
        return NetTaskManager.getInstance().getInformationTask(request);
    }

    public void sort() {
        // Flipping the order reloads from the start. Going ascending makes the next loopGetData
        // cancel polling, and going back to descending restarts it once that reload finishes.
        request.asc = !request.asc;
        loadData(LoadType.LOAD);
    }

    /**
     * 获取最新消息轮询
     */
    public void loopGetData() {
        // Polling runs only in descending order, where the newest items sit at the top.
        if(request.asc == false) {
            // Clearing any pending run before posting again keeps at most one poll queued, even
            // though both load results and the Runnable call this method.
            loadingView.removeCallbacks(noticeRunnable);
            // A separate request, so the shared request's asc and start used for paging stay
            // untouched.
            NewsDetailLiveInformationRequest request = new NewsDetailLiveInformationRequest(onair_id, q);
            request.asc = true;
            // Asks for items from the top (newest) row's timestamp onward. For example, a top row
            // with publish_timestamp 42 gives start "42"; an empty list sends null.
            request.start = DataUtils.isEmpty(adapter.getData()) ? null : String.valueOf(adapter.getData().get(0).publish_timestamp);
            presenter.loadData(LoadType.FLASH, request, 1);
            // 10 * 1000 ms, so the next poll runs ten seconds after this one is sent.
            loadingView.postDelayed(noticeRunnable, 10 * 1000);
        }else{
            loadingView.removeCallbacks(noticeRunnable);
        }
    }
    Runnable noticeRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks the order again when the run fires, because sort may have flipped it during
            // the wait.
            if(!request.asc){
                loopGetData();
            }
        }
    };
    @MvpNetResult(netRequestCode = 1)
    public void getLoopInformationSuccess(NewsDetailLiveInformationResponse response, LoadType loadType) {
        ArrayList<NewsDetailLiveInformationBean> data = new ArrayList<>();
        if (!DataUtils.isEmpty(response.result_list)) {
            int size = response.result_list.size();
            for (int i = 0; i < size; i++) {
                data.addAll(response.result_list.get(i).list);
            }
        }
        // An empty poll leaves the list untouched.
        if(DataUtils.isEmpty(data))return;
        // The poll asks in ascending order; the list shows newest first.
        Collections.reverse(data);
        // With nothing shown yet, the poll result is handed over like a fresh load.
        if(DataUtils.isEmpty(adapter.getData())){
            rcv_content.notifyComplete(loadType, data, DataUtils.hasMore(data));
        }else{
            // Removal relies on NewsDetailLiveInformationBean's equals to match rows already
            // shown.
            data.removeAll(adapter.getData());//去重
            if(!DataUtils.isEmpty(data)){
                // Inserting at index 0 keeps newest first. For example, a poll that returns [a, b,
                // c] with c newest is reversed to [c, b, a] and placed above the old rows.
                adapter.getData().addAll(0,data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending poll so it cannot run against views that are gone.
        loadingView.removeCallbacks(noticeRunnable);
    }
}
