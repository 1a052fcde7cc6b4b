package com.pribevan.xsb_news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.pribevan.xsb_news_common.VideoUrlChecker;

/**
 * 视频详情页:播放传入的video_url;离开本页时视频不暂停
 */
public class NewsDetailVideoActivity extends Activity {
    public static final String VIDEO_URL = "video_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        String url = getIntent().getStringExtra(VIDEO_URL);
        if (VideoUrlChecker.getInstance().isValidVideoUrl(url)) {
            VideoUrlChecker.getInstance().play(videoView, url);
        }
    }
}
