/*
 * Creates the tab bar on the application context and adds one tab per config_json entry in list
 * order, so entry i becomes position i. config_json must not be null, and no tab is selected yet.
 */
package com.pribevan.xsb_main.tab;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_main.bean.HomeConfigResponse;
import com.pribevan.xsb_main.maintab.MainTabViewGroup;

/**
 * 按主页配置建底部tab栏
 */
public class MainTabFactory {

    public static MainTabViewGroup create(HomeConfigResponse response) {
        MainTabViewGroup group = new MainTabViewGroup(XSBCoreApplication.getInstance());
        for (HomeConfigResponse.TabConfig tab : response.config_json) {
            group.addTab(tab);
        }
        return group;
    }
}
