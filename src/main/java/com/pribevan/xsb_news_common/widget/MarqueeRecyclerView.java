/*
 * Auto-scrolls a RecyclerView down by 2 px about every 16 ms, using a handler loop that reposts
 * itself. Attaching to a window starts the loop and detaching stops it. A touch down pauses it and
 * lifting or cancelling resumes it.
 */
package com.pribevan.xsb_news_common.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 跑马灯视图
 */
public class MarqueeRecyclerView extends RecyclerView implements Runnable {

  Handler handler = new Handler();
  /**
   * This flag guards start so that repeated calls never queue a second loop.
   */
  boolean isLooping = false;

  public MarqueeRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public void start() {
    if(isLooping){
      return;
    }
    isLooping = true;
    // Any pending tick is removed before posting, so only one callback is queued.
    handler.removeCallbacks(this);
    handler.post(this);
  }

  public void stop() {
    isLooping = false;
    handler.removeCallbacks(this);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    int action = ev.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      stop();
    }
    if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
      start();
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    start();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stop();
  }

  @Override
  public void run() {
    // The next tick is posted before scrolling, so the loop keeps running until stop removes it.
    handler.postDelayed(this, 16);
    scrollBy(0, 2);
  }
}
