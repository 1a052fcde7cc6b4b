/*
 * Reformats the field after every edit into digit groups of three, four, then the rest, and
 * getNoSpaceText strips those spaces again when the number is read back.
 */
package com.pribevan.xsb.loginregister.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** Phone field that shows the number in groups, "138 0000 1111". */
public class PhoneEditText extends EditText {

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped first so the grouping is rebuilt from scratch on each edit;
                // only spaces are removed, and other characters stay where they are.
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // Example: "13800001111" becomes "138 0000 1111"; a space goes before index 3
                    // and index 7 only, so digits past the eleventh just run on.
                    if (i == 3 || i == 7) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // Replacing the text fires this watcher again, and the equality check ends that
                // second pass; without it the watcher would recurse forever.
                if (!grouped.toString().equals(s.toString())) {
                    s.replace(0, s.length(), grouped);
                }
            }
        });
    }

    /**
     * Example: "138 0000 1111" is returned as "13800001111".
     */
    public String getNoSpaceText() {
        return getText().toString().replace(" ", "");
    }
}
