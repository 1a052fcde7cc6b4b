/*
 * Title bar built in code: three TextViews in a RelativeLayout, pinned left, centre and right,
 * each 48dp high with 12dp side padding. Only the left view reacts to clicks, and it forwards them
 * to the listener set through setOnLeftClickListener.
 */
package com.pribevan.mvp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A screen's title bar: left back button ("返回"), title, right text. Put it in a layout with id
 * {@code xsb_view_title}: BaseActivity then hands it to the activity (field {@code titleView}) and
 * its left button calls onLeftOneClick unless setOnLeftClickListener replaces that.
 * The companions call setTitle(String) on it by reflection.
 */
public class TitleView extends RelativeLayout {
    private final TextView tvLeft;
    private final TextView tvTitle;
    private final TextView tvRight;
    /**
     * Stays null until set, and until then a tap on the left button does nothing.
     */
    private OnLeftClickListener onLeftClickListener;

    public interface OnLeftClickListener {
        /**
         * @param which 1 for the left button
         */
        void onLeftClick(View v, int which);
    }

    public TitleView(Context context) {
        this(context, null);
    }

    /**
     * All three children are added in the constructor, so the final fields are never null. The
     * right text starts empty and gets content only from setRightTextDrawableLeft or from code
     * outside this class.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        setMinimumHeight(dp(48));
        tvLeft = text(context, ALIGN_PARENT_LEFT, padding);
        tvLeft.setText("返回");
        tvTitle = text(context, CENTER_IN_PARENT, padding);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvRight = text(context, ALIGN_PARENT_RIGHT, padding);
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftClickListener != null) {
                    // which is always 1 here, because only the left button has a click handler.
                    onLeftClickListener.onLeftClick(v, 1);
                }
            }
        });
    }

    /**
     * Adds a black, vertically centred TextView 48dp tall with the given RelativeLayout rule. The
     * width wraps its content, so a long title in the centre can overlap the side texts.
     */
    private TextView text(Context context, int rule, int padding) {
        TextView view = new TextView(context);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(padding, 0, padding, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        params.addRule(rule);
        addView(view, params);
        return view;
    }

    private int dp(int value) {
        // applyDimension multiplies by the display density and the cast truncates: dp(12) at
        // density 1.5 is 18 pixels, and at 2.75 it is 33.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        onLeftClickListener = listener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int titleResId) {
        tvTitle.setText(titleResId);
    }

    /**
     * Puts the drawable left of the right text.
     */
    public void setRightTextDrawableLeft(int drawable) {
        // Passing 0 removes the drawable; the bounds come from the drawable's own intrinsic size.
        tvRight.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }
}
