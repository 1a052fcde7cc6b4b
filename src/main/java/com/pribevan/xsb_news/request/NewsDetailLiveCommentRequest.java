/*
 * The constructor sets only the live ids; parent_comment_id and content stay null until set, and
 * the reply dialog fills content on each send.
 */
package com.pribevan.xsb_news.request;

/**
 * A reply to the comment parent_comment_id on a live.
 */
public class NewsDetailLiveCommentRequest {
    public String onair_id;
    public String q;
    public String parent_comment_id;
    public String content;

    public NewsDetailLiveCommentRequest(String onair_id, String q) {
        this.onair_id = onair_id;
        this.q = q;
    }
}
