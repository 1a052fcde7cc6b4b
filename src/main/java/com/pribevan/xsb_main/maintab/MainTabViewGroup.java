/*
 * Builds a horizontal bar of equal-width text tabs, one per TabConfig, and colours each tab from
 * its config strings. addTab appends the config and its TextView together, so a tab's index in
 * tabs matches its child index, and paint relies on that through getChildAt. select repaints the
 * old tab as unselected and the new one as selected, then tells the listener. Nothing is selected
 * until select is first called.
 */
package com.pribevan.xsb_main.maintab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.xsb_main.bean.HomeConfigResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页底部tab栏:每个配置项一个tab,按配置的颜色显示选中与未选中
 */
public class MainTabViewGroup extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, HomeConfigResponse.TabConfig tab);
    }

    private final List<HomeConfigResponse.TabConfig> tabs = new ArrayList<>();
    /**
     * -1 means none is selected, so the first select has no old tab to repaint.
     */
    private int selected = -1;
    private OnTabSelectedListener listener;

    public MainTabViewGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void addTab(HomeConfigResponse.TabConfig tab) {
        TextView view = new TextView(getContext());
        view.setText(tab.tabName);
        view.setGravity(Gravity.CENTER);
        int padding = dp(6);
        view.setPadding(0, padding, 0, padding);
        // Read before the add, so the first tab gets 0 and the second 1; each click listener keeps
        // its own index.
        final int position = tabs.size();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        tabs.add(tab);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Runs after addView because paint reads the view back with getChildAt(position).
        paint(position, false);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * There is no same-index check, so selecting the current tab repaints it and calls the
     * listener again. Position must be within the added tabs, or tabs.get throws.
     */
    public void select(int position) {
        if (selected >= 0) {
            paint(selected, false);
        }
        selected = position;
        paint(position, true);
        if (listener != null) {
            listener.onTabSelected(position, tabs.get(position));
        }
    }

    private void paint(int position, boolean isSelected) {
        HomeConfigResponse.TabConfig tab = tabs.get(position);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
        int color = Color.parseColor(isSelected ? tab.tabColor_select : tab.tabColor_default);
        TextView view = (TextView) getChildAt(position);
        view.setSelected(isSelected);
        view.setTextColor(color);
        // 图标的占位:tab颜色的圆点
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(color);
        icon.setSize(dp(20), dp(20));
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6dp at density 2.625 gives 15.75 + 0.5 = 16.25, cast to 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
