/*
 * Tests the helpers grouped in NativeLibLoader: hex, BCD and endian codecs, TLV and APDU building,
 * random numbers, device feature checks, a tick limiter, thread posting, and extraction of the
 * bundled native library. Main-looper time is driven through Robolectric. The background post runs
 * on a real thread, so a latch is used to wait for it.
 */
package com.brivono.ocrlib.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.brivono.ocrlib.util.NativeLibLoader.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NativeLibLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static byte[] hex(String s) {
        return HexUtil.hexToBytes(s);
    }

    @Test
    public void codecs() {
        // Hex parsing skips spaces and accepts lower case; the output is upper case.
        assertEquals("0AFF", HexUtil.bytesToHex(hex("0a ff")));
        // A trailing odd digit is dropped, so "abc" gives the single byte AB.
        assertArrayEquals(hex("AB"), hex("abc"));
        assertArrayEquals(hex("030201"), HexUtil.reverseBytes(hex("010203")));
        // In BCD each nibble is one decimal digit, so the bytes 12 34 read as 1234.
        assertEquals(1234, BcdCodec.decodeBcd(hex("1234")));
        // toBytes keeps only the low bytes: 0x561234 in 2 bytes becomes 12 34.
        assertArrayEquals(hex("1234"), BigEndianCodec.toBytes(0x561234, 2));
        // Reading 2 bytes at offset 1 takes FF 02, which is 0xFF02 as big endian and 0x02FF as
        // little endian.
        assertEquals(0xFF02, BigEndianCodec.readUnsigned(hex("00FF02"), 1, 2));
        assertArrayEquals(hex("3412"), LittleEndianCodec.toBytes(0x1234, 2));
        assertEquals(0x02FF, LittleEndianCodec.readUnsigned(hex("00FF02"), 1, 2));

        // Both cases show a 00 byte inserted before a value whose top bit is set, which makes the
        // length byte 2.
        assertArrayEquals(hex("020200C0"), TlvCodec.encodeTlv((byte) 2, hex("C0"), 0, 1));
        assertArrayEquals(hex("02020080"), TlvCodec.encodeTlv((byte) 2, hex("80"), 0, 1));
        // The 267-byte buffer starts with tag 4F holding one byte. Tag 5A follows, with length 82
        // 01 00 in long form, meaning 256, and its value fills bytes 7 to 262. A second 5A entry
        // holding 33 44 starts at byte 263.
        byte[] tlv = new byte[267];
        System.arraycopy(hex("4F01AA5A820100"), 0, tlv, 0, 7);
        System.arraycopy(hex("5A023344"), 0, tlv, 263, 4);
        // The last argument picks the occurrence: 1 is the first 5A and 2 is the second.
        // findTlvEntry returns the tag and length together with the value.
        assertEquals(256, TlvCodec.findTlvValue(tlv, 267, (byte) 0x5A, 1).length);
        assertArrayEquals(hex("3344"), TlvCodec.findTlvValue(tlv, 267, (byte) 0x5A, 2));
        assertArrayEquals(hex("5A023344"), TlvCodec.findTlvEntry(tlv, 267, (byte) 0x5A, 2));
        // Searching only the first 3 bytes finds no 5A, so the result is null.
        assertNull(TlvCodec.findTlvValue(tlv, 3, (byte) 0x5A, 1));

        // buildApdu appends the data length and the data to the header. With null data it appends
        // a single 00 instead.
        assertArrayEquals(hex("00A4040002A000"), ApduBuilder.buildApdu("00A40400", "A000"));
        assertArrayEquals(hex("00B0000000"), ApduBuilder.buildApdu("00B00000", null));
    }

    @Test
    public void randomIntAndDeviceCapabilities() {
        boolean low = false, high = false;
        // 300 draws between 1 and 6 should hit both ends, which shows that both bounds are
        // inclusive.
        for (int i = 0; i < 300; i++) {
            int r = NativeLibLoader.randomInt(1, 6);
            assertTrue(r >= 1 && r <= 6);
            low |= r == 1;
            high |= r == 6;
        }
        assertTrue(low && high);
        // A lower bound above the upper bound gives -1.
        assertEquals(-1, NativeLibLoader.randomInt(5, 4));

        // Robolectric's package manager reports no BLE or NFC support until those features are
        // set.
        assertFalse(DeviceCapabilities.supportsBle(app) || DeviceCapabilities.supportsNfc(app));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        assertTrue(DeviceCapabilities.supportsBle(app) && DeviceCapabilities.supportsNfc(app));
        // The test app has not been granted the camera permission.
        assertFalse(DeviceCapabilities.hasPermissions(app, "android.permission.CAMERA"));
    }

    @Test
    public void limiterAndThreadHelper() throws Exception {
        int[] runs = new int[1];
        // Two ticks happen, then 1001 ms pass, so those two no longer count. Only the third tick
        // after the wait reaches 3 and runs the action, once.
        Throttle.Limiter limiter = new Throttle.Limiter(1000, 3, () -> runs[0]++);
        limiter.tick();
        limiter.tick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        limiter.tick();
        limiter.tick();
        assertEquals(0, runs[0]);
        limiter.tick();
        assertEquals(1, runs[0]);

        // runOnMainThread queues the task on the main looper. It runs when the looper idles and
        // finds itself on the main thread.
        ThreadHelper.runOnMainThread(app, () -> runs[0] = ThreadHelper.isMainThread(app) ? 5 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, runs[0]);
        String[] where = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        // post runs the task on a background thread named tdrlooper; the latch confirms that it
        // actually ran.
        ThreadHelper.post(() -> {
            where[0] = ThreadHelper.isMainThread(app) ? "main" : Thread.currentThread().getName();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("tdrlooper", where[0]);
    }

    @Test
    public void loadNativeLibsExtractsChangedLibraryAndReusesMatchingOne() throws Exception {
        // A stale copy already sits where the loader extracts the library.
        File lib = new File(app.getFilesDir(), "libcvfinance_api.so");
        Files.write(lib.toPath(), "old".getBytes());
        for (int run = 0; run < 2; run++) {
            ShadowLog.clear();
            try {
                // In this environment the load always ends in UnsatisfiedLinkError. Its message
                // naming the extracted file shows the loader got as far as linking that path.
                NativeLibLoader.loadNativeLibs(app);
                fail();
            } catch (UnsatisfiedLinkError notALibrary) {
                assertTrue(notALibrary.getMessage().contains(lib.getPath()));
            }
            // the first run replaces the stale copy, the second finds its md5 matching
            assertEquals(run == 0, ShadowLog.getLogsForTag("Util").stream().anyMatch(l -> l.msg.startsWith("resourceAsStream")));
            // On both runs, the file on disk ends up equal to the bundled classpath resource for
            // armeabi-v7a.
            assertArrayEquals(getClass().getResourceAsStream("/armeabi-v7a/libcvfinance_api.so").readAllBytes(),
                    Files.readAllBytes(lib.toPath()));
        }
    }
}
