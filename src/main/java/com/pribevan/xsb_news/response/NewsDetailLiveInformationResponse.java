/*
 * The page arrives as a list of groups, each with its day label and its entries; flattening means
 * joining each group's list in turn.
 */
package com.pribevan.xsb_news.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.bean.NewsDetailLiveInformationBean;

import java.util.List;

/**
 * A page of live information, grouped (by day); each group's list in the page's order.
 */
public class NewsDetailLiveInformationResponse extends BaseResponse {
    public List<Group> result_list;

    public static class Group {
        public String day;
        public List<NewsDetailLiveInformationBean> list;
    }
}
