/*
 * Callers on any thread append to a list guarded by its own monitor, and each append schedules a
 * task on the batcher's handler thread to drain the list into the file through the sink. The sink
 * and target file are fixed at construction.
 */
package com.meizu.cloud.pushsdk.base;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects push items and writes them to a file in batches. Each add queues its item and posts a
 * FlushTask on the batcher's own thread; the first task to run writes all that is queued.
 */
public class Batcher {
    final List<BatchItem> queue = new ArrayList<>();
    final Handler handler;
    final BatchSink sink;
    final File file;

    public Batcher(File file) {
        // Each Batcher starts its own thread; posted tasks run one at a time, in order, off the
        // caller's thread.
        HandlerThread thread = new HandlerThread("push-batcher");
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.sink = new FileSink();
        this.file = file;
    }

    public void add(String kind, String payload, String extra) {
        // Posted under the queue's lock, so a running FlushTask cancels only tasks whose items it took.
        synchronized (queue) {
            queue.add(new BatchItem(kind, payload, extra));
            handler.post(new FlushTask(this));
        }
    }
}
