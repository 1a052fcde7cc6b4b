/*
 * Prompt dialog shown after a home-screen shortcut is added; all of its behaviour comes from
 * XSBDialog.
 */
package com.pribevan.utils;

import android.content.Context;

import com.pribevan.view.dialog.XSBDialog;

/**
 * 添加桌面快捷方式后的提示弹窗
 */
public class AddShortCutDialog extends XSBDialog {

    public AddShortCutDialog(Context context) {
        super(context);
    }
}
