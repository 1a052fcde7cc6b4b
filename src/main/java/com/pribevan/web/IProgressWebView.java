/*
 * Joins IWebView's page and bridge calls with IBaseView, and adds the progress bar
 * BaseWebPresenter updates (which may be null) and the web view's parent view.
 */
package com.pribevan.web;

import android.view.View;
import android.widget.ProgressBar;

import com.pribevan.mvp.view.IBaseView;

/**
 * A web screen with a load progress bar; load failures reach disMissProgressError with the page's
 * error or HTTP status code.
 */
public interface IProgressWebView extends IWebView, IBaseView {
    ProgressBar getProgressBar();

    View getWebViewParentView();
}
