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
        int written = 0;
        try {
            owner.sink.open(owner.file);
            for (BatchItem item : toFlush) {
                owner.sink.write(item.kind, item.payload, item.extra);
                written++;
            }
        } catch (Exception ignored) {
            // the unwritten items go back to the front of the queue for the next flush; the sink
            // is still closed below
            synchronized (owner.queue) {
                owner.queue.addAll(0, toFlush.subList(written, toFlush.size()));
            }
        } finally {
            try {
                owner.sink.close();
            } catch (Exception ignored) {
            }
        }
    }
}
