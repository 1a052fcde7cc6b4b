/*
 * The part of a screen a presenter may use: its context and the progress dialog's show, hide and
 * error states.
 */
package com.pribevan.mvp.view;

import android.content.Context;

/**
 * What a presenter sees of its screen (BaseActivity and BaseFragment implement it).
 */
public interface IBaseView {
    Context getMyContext();

    void showProgressDialog(String msg);

    void disMissProgress();

    void disMissProgressError(String msg, int errorCode);
}
