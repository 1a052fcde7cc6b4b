/*
 * Shows the home screen, with a content area and a tab bar. The tab bar is kept in the
 * application, so it may be built before or after this activity exists. The activity registers
 * itself on the application so the builder can call initAllTab later, and it unregisters on
 * destroy. Choosing a tab shows the tab's name and URL in the content view.
 */
package com.pribevan.xsb_main;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.xsb_main.bean.HomeConfigResponse;
import com.pribevan.xsb_main.maintab.MainTabViewGroup;

/**
 * 主页:底部是按主页配置建好的tab栏(XSBApplication.tab_container),内容区显示选中的tab
 */
public class MainActivity extends Activity {
    private TextView content;
    private ViewGroup tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity_main);
        content = findViewById(R.id.start_main_content);
        tabBar = findViewById(R.id.start_main_tabs);
        XSBApplication application = (XSBApplication) getApplication();
        application.mainActivity = this;
        // tab栏已建好时直接放上;否则建好后由建tab的线程调用initAllTab
        if (application.tab_container != null) {
            initAllTab();
        }
    }

    /**
     * 放上tab栏并选中第一个tab;可在任意线程调用
     */
    public void initAllTab() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainTabViewGroup tabs = ((XSBApplication) getApplication()).tab_container;
                // Returning when the bar is already in tabBar keeps repeated calls from re-adding
                // it or resetting the selection.
                if (tabs == null || tabs.getParent() == tabBar) {
                    return;
                }
                // A view can have only one parent, and the bar may still sit in an earlier
                // activity's layout, so it is detached first; addView would otherwise throw.
                if (tabs.getParent() != null) {
                    ((ViewGroup) tabs.getParent()).removeView(tabs);
                }
                tabBar.addView(tabs);
                // The listener is set before select(0) so that first selection can update the
                // content view.
                tabs.setOnTabSelectedListener(new MainTabViewGroup.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(int position, HomeConfigResponse.TabConfig tab) {
                        content.setText(tab.tabName + "\n" + tab.url);
                    }
                });
                tabs.select(0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        XSBApplication application = (XSBApplication) getApplication();
        // A newer MainActivity may already have registered itself, so the field is cleared only if
        // it still points here.
        if (application.mainActivity == this) {
            application.mainActivity = null;
        }
        super.onDestroy();
    }
}
