/*
 * Shows a full-screen VideoView and starts the news_bean's video_url in it through the shared
 * VideoUrlChecker, which keeps this view as its current player.
 */
package com.pribevan.xsb_news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.pribevan.xsb_news_common.VideoUrlChecker;
import com.pribevan.xsb_news_common.bean.NewsBean;

/**
 * 视频详情页:播放传入的news_bean的video_url;离开本页时视频不暂停
 */
public class NewsDetailVideoActivity extends Activity {
    public static final String NEWS_BEAN = "news_bean";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        NewsBean bean = getIntent().getParcelableExtra(NEWS_BEAN);
        // A missing extra gives a null url, which isValidVideoUrl rejects, so the view stays empty
        // rather than failing.
        String url = bean == null ? null : bean.video_url;
        if (VideoUrlChecker.getInstance().isValidVideoUrl(url)) {
            VideoUrlChecker.getInstance().play(videoView, url);
        }
    }
}
