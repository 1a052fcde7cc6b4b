/*
 * Each public method picks a fixed event code and action label, maps the page number to a page
 * label, and sends one event with the application as context. The bind-screen methods take a
 * rebind flag instead of a page number.
 */
package com.pribevan.xsb.loginregister.utils;

import com.pribevan.xsb.loginregister.widget.CountDownButton;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;

import cn.daily.news.analytics.Analytics;

/**
 * Sends the login and binding screens' events to the analytics service. The page numbers the
 * screens pass: 1 login, 2 SMS login, 8 bind, 9 bind code, 10 rebind, 11 rebind code.
 */
public final class LoginTrackHelper {
    private LoginTrackHelper() {
    }

    private static String page(int page) {
        // Any number not listed, 1 included, gets the default label, so a new page number needs
        // its own case or it is reported under that label.
        switch (page) {
            case 2:
                return "手机号登录页";
            case 8:
                return "绑定手机号页";
            case 9:
                return "绑定手机号验证码页";
            case 10:
                return "更换手机号页";
            case 11:
                return "更换手机号验证码页";
            default:
                return "登录页";
        }
    }

    private static void send(String eventCode, String page, String action) {
        Analytics.create(XSBCoreApplication.getInstance(), eventCode, page, false).actionName(action).build().send();
    }

    public static void trackBindPhoneShown(boolean rebind) {
        // The rebind flag selects the page: true reports page 10, false page 8.
        send("A0040", page(rebind ? 10 : 8), "页面展示");
    }

    public static void trackSendSmsClick(int page, CountDownButton button) {
        // The action label includes the button's current text, so a click is reported with the
        // countdown or send-again text it showed then.
        send("A0041", page(page), "点击" + button.getText());
    }

    public static void trackPinEntered(int page) {
        send("A0042", page(page), "输入验证码");
    }

    public static void trackAuthCancel(int page) {
        send("A0043", page(page), "第三方授权取消");
    }

    public static void trackBackPressed(boolean rebind) {
        send("A0044", page(rebind ? 10 : 8), "系统返回");
    }

    public static void trackExit(boolean rebind) {
        send("A0045", page(rebind ? 10 : 8), "退出");
    }
}
