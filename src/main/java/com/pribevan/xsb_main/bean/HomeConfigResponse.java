/*
 * Data bean for the home configuration answer, holding one TabConfig per tab in config_json;
 * fastjson fills the public fields by matching JSON keys to field names.
 */
package com.pribevan.xsb_main.bean;

import com.pribevan.xsb_core_net.basebean.BaseResponse;

import java.util.List;

/**
 * 主页配置:底部每个tab一项
 */
public class HomeConfigResponse extends BaseResponse {

    /**
     * Null when the answer has no such key.
     */
    public List<TabConfig> config_json;

    /**
     * Settings for one tab; MainActivity uses only tabName and url, and the other fields are
     * carried as received.
     */
    public static class TabConfig {
        public String tabName;
        public int tabType;
        public String url;
        public int urlType;
        public int centerUrlType;
        public int layout;
        public String textColor;
        public String tabColor_default;
        public String tabColor_select;
        public String tabImg_default;
        public String tabImg_select;
        public boolean isStatusBarDark;
        public String title_name;
        public String title_url;
        public String title_bg;
        public String title_ImgUrl;
        public String title_leftUrl;
        public String title_leftImgUrl;
        public String title_rightUrl;
        public String title_rightImgUrl;
        public int left;
        public int center;
        public int right;
        public boolean leftNeedLogin;
        public boolean centerNeedLogin;
        public boolean rightNeedLogin;
        public int searchType;
        public int weatherLocation;
        public int weatherAppearanceType;
    }
}
