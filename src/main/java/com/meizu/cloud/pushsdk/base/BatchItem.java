/*
 * Immutable holder of three strings that travel together from Batcher.add to a sink write.
 */
package com.meizu.cloud.pushsdk.base;

/**
 * One queued push item.
 */
class BatchItem {
    final String kind;
    final String payload;
    final String extra;

    BatchItem(String kind, String payload, String extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }
}
