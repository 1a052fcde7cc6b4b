/*
 * Loads one page in a WebView and mirrors each page title into the title bar, starting from the
 * app name.
 */
package com.pribevan.xsb_news.activity;

import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;

/**
 * 地方号详情（桌面快捷方式打开它），也显示网站上的说明页：打开Intent带的网址，
 * 没有时打开地方号页（基础地址中的net_url_path换成news_local_number_route，没有时接在后面）
 */
public class NewsLocalNumberDetailActivity extends BaseActivity<IBasePresenter> {

    @Override
    public int layoutId() {
        return R.layout.news_activity_local_number_detail;
    }

    @Override
    public void initView(IBasePresenter presenter) {
        titleView.setTitle(getString(R.string.app_name));
        WebView webView = findViewById(R.id.news_local_number_web);
        // A plain WebViewClient keeps link taps loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Replaces the app name set earlier with the title of each page as it loads.
                titleView.setTitle(title);
            }
        });
        Uri data = getIntent().getData();
        String url = data == null ? null : data.toString();
        if (url == null) {
            String base = XSBCoreApplication.getInstance().getBaseUrl();
            String path = getString(R.string.net_url_path);
            String route = getString(R.string.news_local_number_route);
            // String.replace swaps every occurrence of the path, not just the first. When the path
            // is absent, the route is appended directly, with no separator added between base and
            // route.
            url = base.contains(path) ? base.replace(path, route) : base + route;
        }
        webView.loadUrl(url);
    }
}
