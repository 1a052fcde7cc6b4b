/*
 * Serializable so that a list of these can travel as the single_list extra into
 * NewsDetailLiveActivity.
 */
package com.pribevan.xsb_news.bean;

import java.io.Serializable;

/**
 * One row of the single list: types 3 and 4 are videos (media_url), others articles (article_url).
 */
public class NewsDetailLiveSingleListBean implements Serializable {
    public int type;
    public String title;
    public String media_url;
    public String article_url;
}
