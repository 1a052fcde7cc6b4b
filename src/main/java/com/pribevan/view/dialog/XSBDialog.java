/*
 * Builds the two-button dialog once in the constructor, which inflates the layout and looks up its
 * five views. The setters fill them through setText, which also hides any view given empty or null
 * text, and they return the dialog so calls chain. Both buttons go through click, so once an
 * OnDialogClickListener is set, closing is up to it. The dialog dismisses itself only when no
 * listener is set. fl_content keeps its layout state until setContentLayout fills and shows it.
 */
package com.pribevan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pribevan.view.R;

/**
 * The app's two-button dialog (layout framework_dialog_xsb): title, message (sub title), an
 * optional content layout, left and right buttons. A button with empty text is hidden. Each
 * button calls the OnDialogClickListener (isRight false/true); the listener dismisses it.
 * <pre>
 * XSBDialog.createDialog(ctx, "message", "取消", "确定").setOnDialogClickListener(l).show();
 * </pre>
 */
public class XSBDialog extends Dialog {
    private final TextView tv_title;
    private final TextView tv_message;
    private final ViewGroup fl_content;
    private final TextView tv_left;
    private final TextView tv_right;
    private OnDialogClickListener onDialogClickListener;

    public interface OnDialogClickListener {
        void onClick(XSBDialog dialog, boolean isRight);
    }

    public XSBDialog(Context context) {
        super(context);
        // Must come before setContentView, because a window feature can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.framework_dialog_xsb);
        tv_title = findViewById(R.id.xsb_dialog_title);
        tv_message = findViewById(R.id.xsb_dialog_message);
        fl_content = findViewById(R.id.xsb_dialog_content);
        tv_left = findViewById(R.id.xsb_dialog_left);
        tv_right = findViewById(R.id.xsb_dialog_right);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(false);
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(true);
            }
        });
    }

    /**
     * isRight is false for tv_left and true for tv_right. With a listener set, nothing here
     * dismisses, so a listener that never calls dismiss keeps the dialog open.
     */
    private void click(boolean isRight) {
        if (onDialogClickListener != null) {
            onDialogClickListener.onClick(this, isRight);
        } else {
            dismiss();
        }
    }

    /**
     * Sets only the message and the two buttons. The title view keeps its layout visibility until
     * setDialogTitle is called.
     */
    public static XSBDialog createDialog(Context context, String message, String left, String right) {
        XSBDialog dialog = new XSBDialog(context);
        dialog.setDialogSubTitle(message);
        dialog.setDialogLeft(left);
        dialog.setDialogRight(right);
        return dialog;
    }

    public XSBDialog setOnDialogClickListener(OnDialogClickListener listener) {
        onDialogClickListener = listener;
        return this;
    }

    public XSBDialog setDialogTitle(String title) {
        return setText(tv_title, title);
    }

    public XSBDialog setDialogSubTitle(String message) {
        return setText(tv_message, message);
    }

    public XSBDialog setDialogLeft(String left) {
        return setText(tv_left, left);
    }

    public XSBDialog setDialogRight(String right) {
        return setText(tv_right, right);
    }

    /**
     * Puts a layout between the message and the buttons.
     */
    public XSBDialog setContentLayout(int layoutId) {
        // Clearing first means a second call replaces the earlier layout instead of stacking both.
        fl_content.removeAllViews();
        // attachToRoot true puts the inflated views straight into fl_content.
        LayoutInflater.from(getContext()).inflate(layoutId, fl_content, true);
        fl_content.setVisibility(View.VISIBLE);
        return this;
    }

    private XSBDialog setText(TextView view, String text) {
        view.setText(text);
        // TextUtils.isEmpty treats null and "" alike. For example, setDialogLeft(null) hides the
        // left button and leaves only the right one.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Exposes the left button so callers can change it beyond its text.
     */
    public TextView getTv_left() {
        return tv_left;
    }

    /**
     * Shows it; cancelable says whether back and outside taps close it.
     */
    public void show(boolean cancelable) {
        // The flag is stored on the dialog, so it stays in force for later plain show() calls too.
        setCancelable(cancelable);
        show();
    }
}
