/*
 * Plain data; NewsDetailPresenter reads id, list_title, url and pageType from it for the SHW
 * event.
 */
package com.pribevan.xsb_news.bean;

/**
 * 新闻详情数据（分享与统计用）
 */
public class NewsDetailBean {
    public String id;
    public String mlf_id;
    public String url;
    public String list_title;
    public int list_type;
    public String channel_id;
    public String channel_name;
    /** 分享卡片图地址，为空时不显示卡片 */
    public String card_url;
    /** 0、2：新闻详情页 1：专题页 */
    public int pageType;
}
