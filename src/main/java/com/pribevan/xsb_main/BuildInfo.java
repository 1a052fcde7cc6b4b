package com.pribevan.xsb_main;

/**
 * description：构建信息
 */

public final class BuildInfo {
    //版本号
    public static final int VERSION_CODE = 1;
    //版本名称
    public static final String VERSION_NAME = "1.0";
    //构建号
    public static final int BUILD_NUMBER = 27;
    //渠道
    public static final String CHANNEL = "demo_city";
    //程序包名
    public static final String APPLICATION_ID = "com.pribevan.xsb_main";
    //测试环境
    public static final boolean DEBUG = false;
    //构建类型buildtype
    public static final String BUILD_TYPE = "release";
    //构建标记
    public static final String BUILD_MARKER = "3u4u0";
    //构建变体
    public static final String FLAVOR = "";
    //WM平台的APP_ID
    public static final long WM_APP_ID = 68;
    //WM平台的APP_KEY
    public static final String WM_APP_KEY = "YOUR_WM_APP_KEY";
    //WM平台的APP_URL
    public static final String WM_APP_URL = "https://ta.newsportal.example/c";
    //默认主页tab栏数据配置JSON
    public static final String DEFAULT_HOME_CONFIG_JSON = "{\"code\":0,\"data\":{\"config_json\":[{\"title_leftImgUrl\":\"\",\"title_bg\":\"https://img.cloudmedia.example/assets/20200615/1592192178128_5ee6ecb2b40eef54fef1794e.png\",\"title_rightUrl\":\"https://vapp.cloudmedia.example/webFunction/search\",\"tabType\":0,\"rightNeedLogin\":false,\"urlType\":1,\"title_name\":\"\",\"weatherLocation\":0,\"tabName\":\"新闻\",\"searchType\":-1,\"center\":2,\"title_ImgUrl\":\"https://img.cloudmedia.example/assets/20200615/1592192218918_5ee6ecdab40eef54fef1794f.png\",\"right\":3,\"textColor\":\"#ffffff\",\"url\":\"https://vapp.cloudmedia.example/webChannels/tabs?tenantId=10&name=示例频道\",\"tabColor_select\":\"#ff3b35\",\"title_url\":\"\",\"layout\":1,\"isStatusBarDark\":false,\"title_leftUrl\":\"\",\"tabColor_default\":\"#000000\",\"left\":4,\"title_rightImgUrl\":\"https://img.cloudmedia.example/assets/20200615/1592192270568_5ee6ed0eb40eef54fef17950.png\",\"weatherAppearanceType\":1,\"tabImg_select\":\"https://img.cloudmedia.example/assets/20200615/1592191767981_5ee6eb17b40eef54fef17944.png\",\"leftNeedLogin\":false,\"centerNeedLogin\":false,\"tabImg_default\":\"https://img.cloudmedia.example/assets/20200615/1592191762771_5ee6eb12b40eef54fef17943.png\"},{\"title_leftImgUrl\":\"\",\"title_bg\":\"https://img.cloudmedia.example/assets/20200615/1592192286939_5ee6ed1eb40eef54fef17951.png\",\"title_rightUrl\":\"\",\"tabType\":0,\"rightNeedLogin\":false,\"urlType\":3,\"centerUrlType\":1,\"title_name\":\"本地\",\"weatherLocation\":0,\"tabName\":\"本地\",\"searchType\":-1,\"center\":1,\"title_ImgUrl\":\"\",\"right\":5,\"textColor\":\"#ffffff\",\"url\":\"https://vapp.cloudmedia.example/webChannels/local\",\"tabColor_select\":\"#ff3b35\",\"title_url\":\"\",\"layout\":1,\"isStatusBarDark\":false,\"title_leftUrl\":\"\",\"tabColor_default\":\"#000000\",\"left\":4,\"title_rightImgUrl\":\"\",\"weatherAppearanceType\":1,\"tabImg_select\":\"https://img.cloudmedia.example/assets/20200615/1592191802806_5ee6eb3ab40eef54fef17946.png\",\"leftNeedLogin\":false,\"centerNeedLogin\":false,\"tabImg_default\":\"https://img.cloudmedia.example/assets/20200615/1592191792463_5ee6eb30b40eef54fef17945.png\"},{\"title_leftImgUrl\":\"\",\"title_bg\":\"\",\"title_rightUrl\":\"\",\"tabType\":0,\"rightNeedLogin\":false,\"urlType\":8,\"title_name\":\"短视频\",\"weatherLocation\":0,\"tabName\":\"短视频\",\"searchType\":-1,\"center\":1,\"title_ImgUrl\":\"\",\"right\":5,\"textColor\":\"#000000\",\"url\":\"https://vapp.cloudmedia.example/littleVideo?forumId=17&tenantId=10\",\"tabColor_select\":\"#ff3b35\",\"title_url\":\"\",\"layout\":1,\"isStatusBarDark\":true,\"title_leftUrl\":\"\",\"tabColor_default\":\"#000000\",\"left\":4,\"title_rightImgUrl\":\"\",\"weatherAppearanceType\":1,\"tabImg_select\":\"https://img.cloudmedia.example/assets/20200617/1592373772700_5ee9b20cb40eef54fef1797e.png\",\"leftNeedLogin\":false,\"centerNeedLogin\":false,\"tabImg_default\":\"https://img.cloudmedia.example/assets/20200617/1592373763604_5ee9b203b40eef54fef1797d.png\"},{\"title_leftImgUrl\":\"\",\"title_bg\":\"https://img.cloudmedia.example/assets/20200615/1592192323670_5ee6ed43b40eef54fef17952.png\",\"title_rightUrl\":\"\",\"tabType\":0,\"rightNeedLogin\":false,\"urlType\":6,\"title_name\":\"服务\",\"weatherLocation\":0,\"tabName\":\"服务\",\"searchType\":-1,\"center\":1,\"title_ImgUrl\":\"\",\"right\":5,\"textColor\":\"#ffffff\",\"url\":\"https://vapp.cloudmedia.example/webFunction/service\",\"tabColor_select\":\"#ff3b35\",\"title_url\":\"\",\"layout\":1,\"isStatusBarDark\":false,\"title_leftUrl\":\"\",\"tabColor_default\":\"#000000\",\"left\":4,\"title_rightImgUrl\":\"\",\"weatherAppearanceType\":1,\"tabImg_select\":\"https://img.cloudmedia.example/assets/20200615/1592191930847_5ee6ebbab40eef54fef1794b.png\",\"leftNeedLogin\":false,\"centerNeedLogin\":false,\"tabImg_default\":\"https://img.cloudmedia.example/assets/20200615/1592191913300_5ee6eba9b40eef54fef1794a.png\"},{\"title_leftImgUrl\":\"\",\"title_bg\":\"\",\"title_rightUrl\":\"\",\"tabType\":0,\"rightNeedLogin\":false,\"urlType\":10,\"title_name\":\"我的\",\"weatherLocation\":0,\"tabName\":\"我的\",\"searchType\":-1,\"center\":1,\"title_ImgUrl\":\"\",\"right\":5,\"textColor\":\"#000000\",\"url\":\"https://vapp.cloudmedia.example/webFunction/my\",\"tabColor_select\":\"#ff3b35\",\"title_url\":\"\",\"layout\":1,\"isStatusBarDark\":true,\"title_leftUrl\":\"\",\"tabColor_default\":\"#000000\",\"left\":4,\"title_rightImgUrl\":\"\",\"weatherAppearanceType\":1,\"tabImg_select\":\"https://img.cloudmedia.example/assets/20200615/1592191967201_5ee6ebdfb40eef54fef1794d.png\",\"leftNeedLogin\":false,\"centerNeedLogin\":false,\"tabImg_default\":\"https://img.cloudmedia.example/assets/20200615/1592191962443_5ee6ebdab40eef54fef1794c.png\"}]}}";
    //tabName与url映射
    public static final String TAB_NAME_URL_MAP = "{\"新闻\":\"news\",\"所属\":\"subordinate\",\"本地\":\"local\",\"直播\":\"zhibo\",\"服务\":\"service\",\"活动\":\"huodong\",\"社区\":\"shequ\",\"我的\":\"mine\",\"社群,,,1\":\"https://preapp.cloudmedia.example/community/?gaze_control=02&tenantId=6\",\"地方号\":\"difanghao\",\"问政,,,0\":\"http://testadvice.newsportal.example/advice/jn/wenzheng-wap/?tid=1\",\"视频,,1,1,\":\"shipin\",\"论坛,,,1\":\"https://bbs.cityforum.example/misc.php?mod=mobile?gaze_control=02\"}";
}
