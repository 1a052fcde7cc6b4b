/*
 * Asks the server for a bank page's URL and opens it in a WebView with JavaScript and DOM storage
 * on. A loading view shows while the request runs, and a progress bar shows while the page loads.
 * A failed or empty answer puts the loading view into its error state, whose reload hook repeats
 * the request. Results come back through the two @MvpNetResult methods for request code 0.
 */
package com.pribevan.xsb_aboutbank;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.view.LoadingView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

/**
 * 建设银行入口: gets the bank page's URL from the server (BankEncryptionService) and shows it.
 */
public class ConstructionBankActivity extends BaseActivity {
    @BindView(R2.id.lv_loading)
    LoadingView lv_loading;

    @BindView(R2.id.webView)
    WebView myWebView;

    @BindView(R2.id.pb_load)
    ProgressBar pb_load;

    @Override
    public void initView(IBasePresenter presenter) {
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides once progress passes 90; e.g. 95 hides it, while 60 shows it
                // filled to 60.
                if (newProgress > 90) {
                    pb_load.setVisibility(View.GONE);
                } else {
                    pb_load.setProgress(newProgress);
                    pb_load.setVisibility(View.VISIBLE);
                }
            }
        });
        lv_loading.setListener(new LoadingView.OnReLoadListener() {
            @Override
            public boolean reLoad(View view) {
                getBankUrl();
                return true;
            }
        });
        getBankUrl();
    }

    void getBankUrl() {
        lv_loading.startLoading(null);
        // Request code 0 matches the default netRequestCode of both result methods below.
        presenter.getHttpData(CreateTaskFactory.createService(BankEncryptionService.class).getBankUrl(), 0);
    }

    @MvpNetResult
    public void getBankUrlSuccess(GetBankUrlResponse response) {
        // A success with no data or an empty URL is shown as an error, since there is nothing to
        // load.
        if (response == null || TextUtils.isEmpty(response.URL)) {
            lv_loading.showError(null);
            return;
        }
        lv_loading.stopLoading();
        myWebView.loadUrl(response.URL);
    }

    @MvpNetResult(isSuccess = false)
    public void getBankUrlFail(String msg, int code) {
        lv_loading.showError(msg);
    }

}
