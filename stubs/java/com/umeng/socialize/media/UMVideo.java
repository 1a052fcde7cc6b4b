package com.umeng.socialize.media;

/**
 * Stand-in for the UMeng share SDK's video link media (the SDK is not served here); handed on
 * like a web link.
 */
public class UMVideo extends UMWeb {
    public UMVideo(String url) {
        super(url);
    }
}
