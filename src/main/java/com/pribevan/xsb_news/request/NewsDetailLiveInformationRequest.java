/*
 * A new request has start null and asc false, so unchanged it asks for the first page with asc
 * off.
 */
package com.pribevan.xsb_news.request;

/**
 * Live information or comment page: start is the cursor (null for the first page), asc the order.
 */
public class NewsDetailLiveInformationRequest {
    public String onair_id;
    public String q;
    public String start;
    public boolean asc;

    public NewsDetailLiveInformationRequest(String onair_id, String q) {
        this.onair_id = onair_id;
        this.q = q;
    }
}
