/*
 * Server response carrying app feature switches; app_feature.whiteblack set to true turns the
 * black-and-white mode on.
 */
package com.pribevan.xsb_main.bean;

import com.pribevan.xsb_core_net.basebean.BaseResponse;

/**
 * 功能开关
 */
public class MainFunctionSwitcherResponse extends BaseResponse {

    public AppFeature app_feature;

    public static class AppFeature {
        /**
         * 黑白模式
         */
        public boolean whiteblack;
    }
}
