/*
 * Passed between screens as a Parcelable; NewsDetailVideoActivity reads it back from its news_bean
 * extra.
 */
package com.pribevan.xsb_news_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item as lists and pages hand it on.
 */
public class NewsBean implements Parcelable {
    public String doc_title;
    public String url;
    public String video_url;
    public boolean vr;
    public int list_type;
    public String category_code;

    public NewsBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one must go in
     * at the same place in the other, or every later field is misread.
     */
    protected NewsBean(Parcel in) {
        doc_title = in.readString();
        url = in.readString();
        video_url = in.readString();
        // vr travels as one byte: 1 for true and 0 for false.
        vr = in.readByte() != 0;
        list_type = in.readInt();
        category_code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doc_title);
        dest.writeString(url);
        dest.writeString(video_url);
        dest.writeByte((byte) (vr ? 1 : 0));
        dest.writeInt(list_type);
        dest.writeString(category_code);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<NewsBean> CREATOR = new Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel in) {
            return new NewsBean(in);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };
}
