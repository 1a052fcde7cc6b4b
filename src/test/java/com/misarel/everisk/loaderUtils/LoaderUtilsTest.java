/*
 * Tests three loader utilities: NetworkChecker's HTTP request against a local server, FileHasher's
 * MD5, and EndianRandomAccessFile's byte-order reads. Failures show up in ErrorReporter.errors, a
 * shared static list, so the request test clears it before the checks that need a fresh list. The
 * request test also installs a bare RiskLoader with only its context set, and removes it
 * afterwards.
 */
package com.misarel.everisk.loaderUtils;

import static org.junit.Assert.*;

import com.misarel.everisk.plugin.RiskLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoaderUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    File write(byte[] data) throws Exception {
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    static List<Integer> codes() {
        List<Integer> codes = new ArrayList<Integer>();
        // Keeps only the numeric codes, so tests can check which errors were reported.
        for (ErrorInfo e : ErrorReporter.errors) codes.add(e.getCode());
        return codes;
    }

    @Test public void request() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            x.getRequestBody().transferTo(in);
            // Echoes the method and the request body, so the test can tell a GET from a POST.
            byte[] body = (x.getRequestMethod() + " " + in).getBytes();
            // The path /gone answers 404; every other path answers 200.
            x.sendResponseHeaders(x.getRequestURI().getPath().equals("/gone") ? 404 : 200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        // The loader's start stops at a hidden body, and hasNetwork is hidden too: the request
        // reports the missing network with the loader's context, so that context is set here.
        Class<?> u = Class.forName("sun.misc.Unsafe");
        Field f = u.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        // allocateInstance creates a RiskLoader without running any constructor, so appContext is
        // the only field set.
        RiskLoader loader = (RiskLoader) u.getMethod("allocateInstance", Class.class).invoke(f.get(null), RiskLoader.class);
        loader.appContext = RuntimeEnvironment.getApplication();
        Field instance = RiskLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Stored in the static instance field, where the request code finds the loader, and
        // cleared again in finally.
        instance.set(null, loader);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            NetworkChecker c = new NetworkChecker();
            // A null body makes a GET, and the reply is read into responseCode and responseBody.
            assertTrue(c.request(url + "/conf", null, 5000));
            assertEquals(200, c.responseCode);
            assertEquals("GET ", new String(c.responseBody));
            // A non-null body makes a POST that carries it.
            assertTrue(c.request(url + "/conf", "data".getBytes(), 5000));
            assertEquals("POST data", new String(c.responseBody));

            ErrorReporter.errors.clear();
            // request still returns true on a 404 and keeps the status code.
            assertTrue(c.request(url + "/gone", null, 5000));
            assertEquals(404, c.responseCode);
            assertTrue(codes().contains(-101116));
            // reading the error status fails and is reported; the earlier body stays
            assertTrue(codes().contains(-101118));
            assertEquals("POST data", new String(c.responseBody));

            // A malformed URL makes request return false and report an error.
            assertFalse(c.request("not a url", null, 5000));
            assertTrue(codes().contains(-101114));
        } finally {
            instance.set(null, null);
            server.stop(0);
        }
    }

    @Test public void fileMd5() throws Exception {
        FileHasher h = new FileHasher();
        // The hash comes back in upper-case hex; this is the standard MD5 of abc.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", h.computeFileMd5(write("abc".getBytes()).getPath()));
        // A missing file gives null.
        assertNull(h.computeFileMd5(tmp.getRoot() + "/missing"));
    }

    @Test public void endianReads() throws Exception {
        // Eight bytes whose first and last bytes have the high bit set, so any sign handling would
        // show in the results.
        File file = write(new byte[] {(byte) 0x81, 2, 3, 4, 5, 6, 7, (byte) 0xF8});
        try (EndianRandomAccessFile f = new EndianRandomAccessFile(file, "r")) {
            byte[] b = new byte[3];
            f.readBytes(b);
            // In the default mode, bytes come out in file order, and readEndianLong reads them as
            // 0x81020304050607F8.
            assertArrayEquals(new byte[] {(byte) 0x81, 2, 3}, b);
            f.seek(0);
            assertEquals(0x81020304050607F8L, f.readEndianLong());
            f.setBigEndian(true);
            f.seek(0);
            f.readBytes(b);
            // After setBigEndian(true), readBytes reverses the three bytes, and readEndianLong
            // gives 0xF807060504030281.
            assertArrayEquals(new byte[] {3, 2, (byte) 0x81}, b);
            f.seek(0);
            assertEquals(0xF807060504030281L, f.readEndianLong());
            try {
                // All 8 bytes have been read, so another long read reaches the end of the file and
                // throws EOFException.
                f.readEndianLong();
                fail();
            } catch (EOFException expected) {
            }
        }
    }
}
