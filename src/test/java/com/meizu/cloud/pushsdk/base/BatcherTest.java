/*
 * Tests Batcher, which queues entries and writes each one to a file as a tab-separated line on its
 * handler's looper. Idling that looper through Robolectric runs the pending flush.
 */
package com.meizu.cloud.pushsdk.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BatcherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void queuedItemsAreFlushedToTheFile() throws Exception {
        File file = new File(tmp.getRoot(), "push.log");
        Batcher batcher = new Batcher(file);
        batcher.add("msg", "hello", "a");
        batcher.add("ack", "42", null);
        shadowOf(batcher.handler.getLooper()).idle();
        // A null third value is written as the text null.
        assertEquals(Arrays.asList("msg\thello\ta", "ack\t42\tnull"), Files.readAllLines(file.toPath()));
    }

    @Test
    public void aBatchThatCannotOpenIsKeptForTheNextFlush() throws Exception {
        File dir = new File(tmp.getRoot(), "sub"), file = new File(dir, "push.log");
        // The parent directory does not exist yet, so the first flush cannot open the file.
        Batcher batcher = new Batcher(file);
        batcher.add("msg", "kept", null);
        // This flush fails, and the entry stays queued.
        shadowOf(batcher.handler.getLooper()).idle();
        dir.mkdir();
        batcher.add("msg", "one", "x");
        shadowOf(batcher.handler.getLooper()).idle();
        batcher.add("msg", "two", "y");
        shadowOf(batcher.handler.getLooper()).idle();
        // Once the directory exists, the kept entry is written first, ahead of the later ones, and
        // each entry appears exactly once.
        assertEquals(Arrays.asList("msg\tkept\tnull", "msg\tone\tx", "msg\ttwo\ty"), Files.readAllLines(file.toPath()));
    }
}
