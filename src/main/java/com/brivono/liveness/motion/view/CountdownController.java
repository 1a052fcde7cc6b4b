/*
 * Runs a CountDownTimer sized from the view's maximum time and sends the elapsed seconds to a
 * TimerView every 50 ms, showing the view on start and hiding it on stop. The paused flag is
 * shared by pause, stop and finish: finish hides the view only when nothing has paused it, and
 * setRunning(false) starts the timer again only after a pause.
 */
package com.brivono.liveness.motion.view;

import android.os.CountDownTimer;

public class CountdownController {
    private int totalSeconds;
    private float elapsedSeconds;
    private TimerView view;
    private boolean paused;
    private CountDownTimer timer;
    private CountdownListener listener;

    public CountdownController(TimerView view) {
        this.view = view;
        this.totalSeconds = view.getMaxTime();
        this.timer = new CountDownTimer(this.totalSeconds * 1000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds become elapsed seconds: with 10 seconds in total and 2500
                // ms left, elapsed is 7.5.
                elapsedSeconds = CountdownController.this.totalSeconds - millisUntilFinished / 1000f;
                CountdownController.this.view.setElapsed(elapsedSeconds);
            }

            @Override
            public void onFinish() {
                CountdownController.this.view.setElapsed(CountdownController.this.totalSeconds);
                CountdownController.this.finish();
            }
        };
    }

    public void pause() {
        this.paused = true;
        this.timer.cancel();
    }

    public void start() {
        this.setRunning(true);
    }

    public void setRunning(boolean running) {
        if (running) {
            this.restart();
            return;
        }

        if (this.paused) {
            this.paused = false;
            if (this.elapsedSeconds > this.totalSeconds) {
                this.finish();
            } else {
                this.timer.cancel();
                // CountDownTimer.start counts again from the full duration, not from the point
                // already reached.
                this.timer.start();
            }
        }
    }

    private void finish() {
        if (this.listener != null)
            this.listener.onFinish();

        // The listener runs first, so a listener that calls pause keeps the view shown.
        if (!this.paused)
            this.stop();
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * The display is reset to zero elapsed and the view is shown before the timer starts, so the
     * first tick lands on a visible view.
     */
    private void restart() {
        this.elapsedSeconds = 0;
        this.view.setElapsed(this.elapsedSeconds);
        this.showAndResume();
        this.timer.cancel();
        this.timer.start();
    }

    public void stop() {
        this.paused = true;
        this.timer.cancel();
        this.view.hide();
    }

    public void showAndResume() {
        this.paused = false;
        this.view.show();
    }

    public interface CountdownListener {
        void onFinish();
    }
}
