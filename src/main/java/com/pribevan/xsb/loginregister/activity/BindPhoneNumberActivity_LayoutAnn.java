/*
 * Sets the bind-phone layout as the activity's content and hands the title view to the activity.
 * When createSwipeBackView returns a view, that wrapper is used; otherwise the bare layout id is
 * set.
 */
package com.pribevan.xsb.loginregister.activity;

import android.view.View;

import com.pribevan.xsb.loginregister.R;

/**
 *  布局代码注解处理类
 */
public class BindPhoneNumberActivity_LayoutAnn {

    public BindPhoneNumberActivity_LayoutAnn(final BindPhoneNumberActivity target, int titleId) {
        int layoutId = R.layout.loginregister_activity_bind_phone_number;
        //创建头部包裹view
        View view = target.createSwipeBackView(layoutId);
        if (view != null) {
            target.setContentView(view);
        } else {
            target.setContentView(layoutId);
        }
        // A titleId of 0 skips the lookup. A found view is used only if its class name ends in
        // TitleView, so a plain view with that id is ignored.
        View titleView = titleId == 0 ? null : target.findViewById(titleId);
        if (titleView != null && titleView.getClass().getName().endsWith("TitleView")) {
            target.setTitleView(titleView);
        }
    }
}
