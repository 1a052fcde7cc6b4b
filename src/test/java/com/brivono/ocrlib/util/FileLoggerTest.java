/*
 * Checks FileLogger's line format and its static enabled switch, writing into a log file under the
 * cache directory. Because enabled is shared static state, the @After hook turns it off after
 * every test.
 */
package com.brivono.ocrlib.util;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {
    private final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "log/ocr.txt");

    private String read() throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @After
    public void disable() {
        FileLogger.enabled = false;
    }

    @Test
    public void writesFreshFileWithHeaderAndLevelNames() throws Exception {
        FileLogger.enabled = true;
        file.getParentFile().mkdirs();
        // Leftover content from an earlier run, which a new logger must overwrite.
        Files.write(file.toPath(), "earlier run".getBytes());
        FileLogger logger = new FileLogger(file);
        for (int level = 1; level <= 7; level++)
            logger.log(level, "OCR", "m" + level);
        FileLogger.write("static line");
        logger.close();
        String text = read();
        assertFalse(text.contains("earlier run"));
        // Opening the log writes a header entry tagged MODEL at level I.
        assertTrue(text.contains("][I][MODEL]"));
        assertTrue(text.contains("]static line\n"));
        // Levels 1 to 7 print as these letters, so levels 1 and 4 both show I.
        String[] names = {"I", "V", "D", "I", "W", "E", "A"};
        for (int level = 1; level <= 7; level++)
            assertTrue(text.contains("][" + names[level - 1] + "][OCR] m" + level + "\n"));
    }

    @Test
    public void loggerBuiltWhileDisabledStaysSilent() throws Exception {
        // The logger is built while logging is disabled, so enabling it afterwards does not make
        // it write, and no file appears.
        FileLogger logger = new FileLogger(file);
        FileLogger.enabled = true;
        logger.log(6, "OCR", "bad");
        assertFalse(file.exists());
    }
}
