/*
 * Sends share-related analytics for a news detail through the Analytics builder, taking the app
 * context from the core application.
 */
package com.pribevan.xsb_news.presenter;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.utils.ShareUtils;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.bean.NewsDetailBean;

import cn.daily.news.analytics.Analytics;

/**
 * 新闻详情
 */
public class NewsDetailPresenter extends IBasePresenter<IBaseView> {

    /**
     * SHW数据上报：事件码SHW加上type（4：分享），actionName可为null
     */
    public void onSHWAnalyticsEvent(NewsDetailBean bean, int type, String actionName) {
        // The event code is "SHW" joined with type, so type 4 gives SHW4. bean must be non-null,
        // and its pageType is named through ShareUtils.getPageTypeName.
        Analytics.create(XSBCoreApplication.getInstance(), "SHW" + type, ShareUtils.getPageTypeName(bean.pageType), false)
                .actionName(actionName).newsId(bean.id).newsTitle(bean.list_title).newsUrl(bean.url).build().send();
    }
}
