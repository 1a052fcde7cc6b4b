/*
 * Plain row data; NewsCommentAdapter passes created_at to displayTimeByMS and like_count to
 * parserLongNum.
 */
package com.pribevan.xsb_news_common.bean;

/**
 * One comment; sort_number is its place in the list and the load-more cursor.
 */
public class NewsCommentBean {
    public String id;
    public String sort_number;
    public String nick_name;
    public String content;
    public long created_at;
    public long like_count;
}
