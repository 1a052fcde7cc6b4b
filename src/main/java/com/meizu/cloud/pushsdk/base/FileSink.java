/*
 * Holds one open writer between open and close, appending each batch to the end of the file.
 */
package com.meizu.cloud.pushsdk.base;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Appends each item to the file as one line: kind, payload and extra, separated by tabs.
 */
class FileSink implements BatchSink {
    private Writer writer;

    @Override
    public void open(File file) throws IOException {
        // Append mode keeps earlier batches; the platform default charset is used.
        this.writer = new FileWriter(file, true);
    }

    @Override
    public void write(String kind, String payload, String extra) throws IOException {
        this.writer.write(kind + "\t" + payload + "\t" + extra + "\n");
    }

    @Override
    public void close() throws IOException {
        // The null check makes a second close, or a close without open, do nothing.
        if (this.writer != null) {
            this.writer.close();
            this.writer = null;
        }
    }
}
