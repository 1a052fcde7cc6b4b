/*
 * The constructor inflates the layout and sends the three tappable views to one handler.
 * setBuilder then copies in the title, confirm text and listener, and must be called before show
 * for the texts and clicks to take effect. The owner reads the typed text through getInputView,
 * places a fetched image through getCaptchaView and toggles the error line.
 */
package com.pribevan.xsb.loginregister.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.xsb.loginregister.R;

/**
 * Asks for the image captcha: title, image (tap for a new one), input, error line, cancel and
 * confirm. A new image is asked for each time the dialog shows.
 */
public class CaptchaDialog extends Dialog {
    private final TextView title, confirm, error;
    private final ImageView captcha;
    private final EditText input;
    private OnCaptchaClickListener listener;

    public interface OnCaptchaClickListener {
        void onCancel();

        void onConfirm();

        void onRefresh();
    }

    /**
     * Only holds values and builds nothing itself. It is applied through setBuilder, which can be
     * called again to replace them.
     */
    public static class Builder {
        String title, confirmText;
        OnCaptchaClickListener listener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setListener(OnCaptchaClickListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public CaptchaDialog(Context context) {
        super(context);
        // Requested before setContentView, since window features cannot be changed once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loginregister_dialog_captcha);
        title = findViewById(R.id.loginregister_captcha_title);
        confirm = findViewById(R.id.loginregister_captcha_confirm);
        error = findViewById(R.id.loginregister_captcha_error);
        captcha = findViewById(R.id.loginregister_captcha_image);
        input = findViewById(R.id.loginregister_captcha_input);
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setBuilder supplies a listener are ignored.
                if (listener == null) {
                    return;
                }
                // Views are told apart by identity; the only other view with this handler is the
                // cancel button.
                if (v == confirm) {
                    listener.onConfirm();
                } else if (v == captcha) {
                    listener.onRefresh();
                } else {
                    // Only notifies: the dialog is not dismissed here, so the listener decides
                    // whether to close it.
                    listener.onCancel();
                }
            }
        };
        confirm.setOnClickListener(clicks);
        captcha.setOnClickListener(clicks);
        findViewById(R.id.loginregister_captcha_cancel).setOnClickListener(clicks);
    }

    public void setBuilder(Builder builder) {
        title.setText(builder.title);
        confirm.setText(builder.confirmText);
        listener = builder.listener;
    }

    @Override
    public void show() {
        // The refresh comes after super.show, so the listener can update an image view that is
        // already on screen.
        super.show();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public EditText getInputView() {
        return input;
    }

    public ImageView getCaptchaView() {
        return captcha;
    }

    public void setErrorVisible(boolean visible) {
        error.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
