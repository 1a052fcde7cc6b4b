package com.meizu.cloud.pushsdk.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Drains the owner's queue into one open/write/close session on its sink.
 */
class FlushTask implements Runnable {
    final Batcher owner;

    FlushTask(Batcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // swap the queue first, so that we don't block the enqueuing threads.
        List<BatchItem> toFlush = new ArrayList<>();
        synchronized (owner.queue) {
            // cancel pending handler messages; the queued items are flushed here.
            owner.handler.removeCallbacksAndMessages(null);
            toFlush.addAll(owner.queue);
            owner.queue.clear();
        }
        try {
            // If open or a write throws, the remaining items are lost, since they were already
            // cleared from the queue.
            owner.sink.open(owner.config);
            for (BatchItem item : toFlush) {
                owner.sink.write(item.kind, item.payload, item.extra);
            }
        } catch (Exception ignored) {
            // write failures are dropped; the sink is still closed below
        } finally {
            try {
                owner.sink.close();
            } catch (Exception ignored) {
            }
        }
    }
}
