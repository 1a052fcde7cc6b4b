/*
 * Base presenter that holds its screen in v and starts network tasks whose results are delivered
 * back to that screen.
 */
package com.pribevan.mvp.presenter;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

/**
 * Presenter of a screen. BaseActivity/BaseFragment create it from their type argument (a no-arg
 * constructor) and set {@code v} to the screen before initView. getHttpData runs a task and hands
 * the result to {@code v}'s {@code @MvpNetResult} methods for that code (see CreateTaskFactory).
 */
public class IBasePresenter<V> {
    public V v;

    /**
     * Pass a different code for each kind of call, so the screen's result methods can tell the
     * results apart; v must be set first because it is where results are delivered.
     */
    public void getHttpData(BaseTask task, int code, Object... args) {
        CreateTaskFactory.createTask(v, task, code, args);
    }
}
