/*
 * Untitled dialog that sits at the bottom of the screen and spans its full width. It also declares
 * a typed item-click callback for lists shown inside it.
 */
package com.pribevan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹出的对话框，铺满屏幕宽度
 */
public class XSBBottomDialog extends Dialog {

    public XSBBottomDialog(Context context) {
        super(context);
        // Window features must be requested before content is added, which is why this is done in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // Done in onStart after super, so it replaces the theme's placement every time the dialog
        // is shown.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 列表项点击
     */
    public interface OnItemClickListener<T> {
        /**
         * The dialog is passed along so the callback can dismiss it after handling the click.
         */
        void onItemClick(View view, T item, int position, XSBBottomDialog dialog);
    }
}
