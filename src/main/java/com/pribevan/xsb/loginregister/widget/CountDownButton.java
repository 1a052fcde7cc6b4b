/*
 * startCountDown disables the button and runs a CountDownTimer whose ticks show the remaining
 * seconds and record the remaining time. On finish it shows the send-again text and re-enables the
 * button according to the two flags. getMillisUntilFinished lets a screen pass the remainder on
 * for a later restart, as LoginMainActivity does.
 */
package com.pribevan.xsb.loginregister.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pribevan.xsb.loginregister.R;

/**
 * The "get code" button: counts down (60 s unless told) while disabled, then offers to send again.
 * Without countdown it is enabled while sending is allowed (setEnableCountDown); a delayed
 * disable, set while counting, keeps it disabled when the countdown ends.
 */
public class CountDownButton extends TextView {
    private static final long TOTAL = 60000, INTERVAL = 1000;
    private CountDownTimer timer;
    private long millisUntilFinished;
    private boolean enableCountDown = true, delayDisenable;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        startCountDown(TOTAL, INTERVAL);
    }

    public void startCountDown(long millisInFuture, long countDownInterval) {
        // A new countdown replaces a running one, so the old timer cannot finish and re-enable the
        // button early.
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millis) {
                millisUntilFinished = millis;
                // Rounds up: 42001 ms shows 43 and 1000 ms shows 1, so 0 is never shown before
                // onFinish.
                setText(getContext().getString(R.string.loginregister_count_down, (millis + 999) / 1000));
            }

            @Override
            public void onFinish() {
                millisUntilFinished = 0;
                timer = null;
                setText(R.string.loginregister_send_again);
                // Example: sending turned off through setEnableCountDown(false) during the count,
                // or delayDisenable set, leaves the button disabled after the count.
                setEnabled(enableCountDown && !delayDisenable);
            }
        }.start();
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    public void setEnableCountDown(boolean enable) {
        enableCountDown = enable;
        // While a countdown runs only the flag changes, and onFinish applies it.
        if (timer == null) {
            setEnabled(enable);
        }
    }

    public void setDelayDisenable(boolean delay) {
        delayDisenable = delay;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelled so the timer stops updating a view that has left the window.
        if (timer != null) {
            timer.cancel();
        }
    }
}
