/*
 * Display contract with an integer time limit, a fractional elapsed-seconds setter and two
 * visibility toggles.
 */
package com.brivono.liveness.motion.view;

/**
 * A display that a CountdownController drives: it reads the length once, then shows the elapsed
 * time and is hidden when the countdown stops.
 */
public interface TimerView {
    int getMaxTime();

    void setElapsed(float elapsedSeconds);

    void hide();

    void show();
}
