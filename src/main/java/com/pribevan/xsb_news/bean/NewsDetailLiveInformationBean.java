/*
 * Equality looks only at id, so an entry fetched again with edited content or time still equals
 * the old one; hashCode follows the same id.
 */
package com.pribevan.xsb_news.bean;

/**
 * One live information entry. Two beans with the same id are the same entry.
 */
public class NewsDetailLiveInformationBean {
    public String id;
    public String content;
    public long publish_timestamp;

    @Override
    public boolean equals(Object o) {
        return o instanceof NewsDetailLiveInformationBean && id != null && id.equals(((NewsDetailLiveInformationBean) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
