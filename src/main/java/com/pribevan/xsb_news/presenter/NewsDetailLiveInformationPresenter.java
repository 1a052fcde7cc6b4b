/*
 * The presenter's view v is the live information fragment, which both builds the task and receives
 * the results.
 */
package com.pribevan.xsb_news.presenter;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_news.fragment.NewsDetailLiveInformationFragment;
import com.pribevan.xsb_news.request.NewsDetailLiveInformationRequest;

/**
 * Runs the live list's calls: the fragment's getTask chooses the task, the result reaches its
 * {@code @MvpNetResult} methods for code with the load type.
 */
public class NewsDetailLiveInformationPresenter extends IBasePresenter<NewsDetailLiveInformationFragment> {

    /**
     * Only LOAD shows the progress dialog; other load types go straight to the request. The same
     * code and loadType are passed on with the fragment's task.
     */
    public void loadData(LoadType loadType, NewsDetailLiveInformationRequest request, int code) {
        if (loadType == LoadType.LOAD) {
            v.showProgressDialog(null);
        }
        getHttpData(v.getTask(request), code, loadType);
    }
}
