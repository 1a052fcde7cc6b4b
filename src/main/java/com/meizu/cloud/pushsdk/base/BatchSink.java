/*
 * Lets the batch writer be swapped; a sink is opened before its writes and closed after them.
 */
package com.meizu.cloud.pushsdk.base;

import java.io.File;
import java.io.IOException;

/**
 * Where a FlushTask writes a batch: open, one write per item, close.
 */
interface BatchSink {
    void open(File file) throws IOException;

    void write(String kind, String payload, String extra) throws IOException;

    void close() throws IOException;
}
