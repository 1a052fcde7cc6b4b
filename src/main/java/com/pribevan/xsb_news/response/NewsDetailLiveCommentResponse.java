/*
 * Response body for a comment page; result_list holds rows of the type NewsCommentAdapter binds.
 */
package com.pribevan.xsb_news.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;

import java.util.List;

/**
 * A page of comments.
 */
public class NewsDetailLiveCommentResponse extends BaseResponse {
    public List<NewsCommentBean> result_list;
}
