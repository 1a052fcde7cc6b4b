/*
 * Builds a row of six equal-width cells plus a hidden number field, one pixel wide, that actually
 * receives the keystrokes. Every change copies the field's characters into the cells and reports
 * the whole text to the listener. Tapping the row focuses the hidden field and opens the soft
 * keyboard. clearText empties the field, which blanks the cells through the same watcher.
 */
package com.pribevan.xsb.loginregister.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.xsb.loginregister.R;

/**
 * Six cells showing the code typed into the hidden field that is its last child; the listener
 * hears the code after each change.
 */
public class PinEntryView extends LinearLayout {
    private static final int DIGITS = 6;
    private final EditText input;
    private PinEnteredListener listener;

    public interface PinEnteredListener {
        void onPinEntered(String thePin);
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 44dp cell height in pixels, e.g. 88 px at density 2.0; each cell gets an eighth of
        // that as its left and right margin.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < DIGITS; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(22);
            cell.setTextColor(Color.BLACK);
            cell.setBackgroundResource(R.drawable.loginregister_bg_pin_cell);
            // Width 0 with weight 1 splits the row's width equally among the six cells.
            LayoutParams params = new LayoutParams(0, size, 1);
            params.setMargins(size / 8, 0, size / 8, 0);
            addView(cell, params);
        }
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps input at DIGITS characters, so the watcher never sees more text
        // than there are cells.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        input.setCursorVisible(false);
        input.setBackground(null);
        // Transparent text, no background and no cursor keep the field invisible while it still
        // takes focus and input.
        input.setTextColor(Color.TRANSPARENT);
        addView(input, new LayoutParams(1, size));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Children 0 to 5 are the cells because they were added before the input, so this
                // loop depends on that order; cells past the text's end are blanked, which also
                // handles deletions.
                for (int i = 0; i < DIGITS; i++) {
                    ((TextView) getChildAt(i)).setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Called on every change, not only when six digits are in, so the listener must
                // check the length itself; e.g. "12" arrives as a partial code.
                if (listener != null) {
                    listener.onPinEntered(s.toString());
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.showSoftInput(input, 0);
                }
            }
        });
    }

    public void setOnPinEnteredListener(PinEnteredListener listener) {
        this.listener = listener;
    }

    public void clearText() {
        input.setText("");
    }
}
