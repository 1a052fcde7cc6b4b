/*
 * Shows a live event tab as a web page. initView loads link through the presenter's
 * initUrlWebView, which returns the JavaScript bridge object. That object is kept and handed, with
 * the WebView, the permission and activity results this fragment receives. Through
 * IProgressWebView the fragment exposes its WebView, the WebView's parent, the progress bar and
 * the bridge, and stores the last subscribe event. A network-change receiver from the presenter is
 * registered in onResume and unregistered in onPause. setQ must run before initView.
 */
package com.pribevan.xsb_news.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.BaseFragment;
import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.utils.DataUtils;
import com.pribevan.utils.NetUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.web.BaseWebPresenter;
import com.pribevan.web.IProgressWebView;
import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.VideoUrlChecker;
import com.pribevan.xsb_uploader_media.PendingUpload;

public class NewsDetailLiveWebFragment<P> extends BaseFragment<BaseWebPresenter>  implements LoadingView.OnReLoadListener , IProgressWebView {
    public @BindView(R.id.bwv_news_tab)
    BaseWebView bwv_news_tab;

    protected @Nullable @BindView(R.id.lv_loading)
    LoadingView lv_loading;
    @Nullable
    @BindView(R.id.pb_load)
    ProgressBar pb_load;
    String q;
    String link;

    /**
     * An empty url means no page is loaded; see loadData.
     */
    public void setQ(String q, String url) {
        this.q = q;
        this.link = url;
    }

    @Override
    public void initView(View view, BaseWebPresenter presenter) {
        if (lv_loading != null) {
            lv_loading.setListener(this);
        }
        loadData();
    }


    protected void loadData() {
        // An empty or null link only stops the loading view; no page loads and
        // javaScriptObjectInterface stays null.
        if (TextUtils.isEmpty(link)) {
            disMissProgress();
        } else {
            // The cast assumes the host activity is a BaseActivity; any other host throws
            // ClassCastException. Each call replaces the kept bridge object.
            javaScriptObjectInterface = presenter.initUrlWebView((BaseActivity) getActivity(), link, bwv_news_tab, false);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        if (lv_loading != null) {
            lv_loading.startLoading(msg);
        }
    }

    @Override
    public void disMissProgress() {
        if (lv_loading != null) {
            lv_loading.stopLoading();
        }
    }

    @Override
    public void disMissProgressError(String msg, int errorCode) {
        // The error page appears only when offline or when the code is 804. 804 is kept, and any
        // other code while offline becomes 404. For example: offline with 500 shows 404; online
        // with 804 shows 804; online with 500 just stops the loading view.
        if(!NetUtils.isNetworkConnected(getContext()) || errorCode == 804){
            DataUtils.showLoadingError(lv_loading,errorCode==804?804:404);
        }else{
            disMissProgress();
        }
    }

    @Override
    public ProgressBar getProgressBar() {
        return pb_load;
    }

    @Override
    public WebView getWebView() {
        return bwv_news_tab;
    }

    @Override
    public View getWebViewParentView() {
        // Returns null when no WebView is bound.
        return bwv_news_tab == null ? null : (View) bwv_news_tab.getParent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (bwv_news_tab != null) {
            bwv_news_tab.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Receives the bridge object from the last loadData, which is null when the link was
        // empty.
        NewsJavaScriptObjectInterface.onRequestPermissionsResult(javaScriptObjectInterface, requestCode, permissions, grantResults, bwv_news_tab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bwv_news_tab != null) {
            bwv_news_tab.onActivityResult(requestCode, resultCode, data);
        }
        NewsJavaScriptObjectInterface.onActivityResult(javaScriptObjectInterface, resultCode, requestCode, bwv_news_tab, data);
        // The same result also goes to UMengTools after the WebView and the bridge.
        UMengTools.onActivityResult(getContext(), requestCode, resultCode, data);
    }

    @Override
    public boolean reLoad(View v) {
        // Reloading calls initUrlWebView again, which also replaces the bridge object.
        loadData();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and paired with the unregister in onPause, so at most one
        // registration is active.
        registerNetReceiver();

    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception here is swallowed.
        try {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bwv_news_tab != null) {
            // The WebView is released together with the fragment.
            bwv_news_tab.destroy();
        }

        PendingUpload.release();
    }

    BroadcastReceiver receiver;

    protected NewsJavaScriptObjectInterface javaScriptObjectInterface;

    @Override
    public NewsJavaScriptObjectInterface getJavaScriptObjectInterface() {
        return javaScriptObjectInterface;
    }

    @Override
    public void onLoadUrlTitle(BaseWebView webView, String doc_title) {

    }

    @Override
    public void registerNetReceiver() {
        // The field is assigned as the receiver is registered, so onPause unregisters this same
        // instance.
        getActivity().registerReceiver(receiver = presenter.getNetChangeReceiver(), VideoUrlChecker.getNetChangeFilter());
    }


    /**
     * Written only by saveSubscribeEvent and read only by getSubscribeEvent; this class does
     * nothing else with it.
     */
    Zjrb_Save_cp_subscribe_event events;

    @Override
    public void saveSubscribeEvent(Zjrb_Save_cp_subscribe_event events) {
        this.events = events;
    }

    @Override
    public Zjrb_Save_cp_subscribe_event getSubscribeEvent() {
        return events;
    }

    @Override
    public void subscribe_event(String cp_id, String state, String state_info, String subscribe_type) {
        // Passes this fragment's WebView with the subscription values to the presenter.
        presenter.subscribe_event(getWebView(), cp_id, state, state_info, subscribe_type);
    }


}
