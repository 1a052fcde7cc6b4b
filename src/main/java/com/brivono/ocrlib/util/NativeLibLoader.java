/*
 * Collects static helpers for a card-reading OCR library. The outer class extracts its bundled
 * native libraries into the app's files directory and loads them, writes a lazily opened file log
 * and finds an application Context. Its nested classes are independent of each other: byte codecs
 * (big- and little-endian, BCD, hex, TLV and ISO 7816 APDU commands), device capability and
 * permission checks, a pressed-state drawable, a shake animation, a tap-count limiter and
 * Handler-based thread dispatch. The only state shared across calls is the lazily created logger
 * and ThreadHelper's two Handlers.
 */
package com.brivono.ocrlib.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brivono.ocrlib.impl.IBank;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class NativeLibLoader {
    private static String TAG = "Util";
    /**
     * Created on the first log call and then shared by every caller in the process.
     */
    private static FileLogger logger;
    /**
     * Used by loadNativeLibs to reach this class's Class object, which looks up the bundled
     * libraries as class-path resources.
     */
    static NativeLibLoader instance = new NativeLibLoader();

    /**
     * Opens the log file "ocrLog.txt" on first use, so no setup call is needed before logging.
     */
    public static void log(int level, String tag, String msg) {
        if (logger == null) {
            logger = new FileLogger("ocrLog.txt");
        }
        logger.log(level, tag, msg);
    }

    /**
     * Does nothing if nothing has been logged yet, because the logger does not exist then.
     */
    public static void closeLog() {
        if (logger == null) {
            return;
        }
        logger.close();
    }

    /**
     * A read-only mount reports a different state string, so it returns false here.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static int randomInt(int min, int max) {
        // Returns -1 when the range is reversed or starts below zero.
        if (min > max || min < 0) {
            return -1;
        }
        // Both ends are inclusive. For example, min = 2 and max = 5 scale Math.random() to [0, 4),
        // shift it to [2, 6), and the int cast truncates that to 2 through 5.
        return max < 0 ? -1 : (int) ((Math.random() * ((max - min) + 1)) + min);
    }

    /**
     * Loads the bundled native libraries from the app's files directory. An already
     * extracted library is reused only if its md5 matches the bundled resource;
     * otherwise the resource is extracted again before loading.
     */
    public static void loadNativeLibs(Context context) {
        // Index 0 and index 1 of this array pair with the same indexes in resourcePaths below.
        File[] libFiles = new File[]{new File(context.getFilesDir() + File.separator + "libcvfinance_api.so"), new File(context.getFilesDir() + File.separator + "libjnidispatch.so")};
        String[] resourcePaths = new String[]{"/", "/"};
        // Any ABI other than arm64-v8a takes the armeabi-v7a copies, so for example an x86 device
        // is still given ARM libraries.
        if (Build.CPU_ABI.equalsIgnoreCase("arm64-v8a")) {
            resourcePaths[0] = resourcePaths[0] + "arm64-v8a";
            resourcePaths[1] = resourcePaths[1] + "arm64-v8a";
        } else {
            resourcePaths[0] = resourcePaths[0] + "armeabi-v7a";
            resourcePaths[1] = resourcePaths[1] + "armeabi-v7a";
        }
        resourcePaths[0] = resourcePaths[0] + "/libcvfinance_api.so";
        resourcePaths[1] = resourcePaths[1] + "/libjnidispatch.so";
        // Handles libcvfinance_api.so first and libjnidispatch.so second, and each is loaded
        // before the next is looked at.
        for (int i = 0; i < 2; i++) {
            log(Log.ERROR, TAG, "fileArr: " + i);
            File file = libFiles[i];
            if (file.exists()) {
                // Starts as a one-byte array. If reading or hashing the file fails, it cannot
                // equal a 16-byte md5 digest, so the library is extracted again.
                byte[] fileDigest = new byte[1];
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    MessageDigest messageDigest = MessageDigest.getInstance("md5");
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        messageDigest.update(buffer, 0, read);
                    }
                    fileDigest = messageDigest.digest();
                } catch (FileNotFoundException e) {
                } catch (NoSuchAlgorithmException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
                InputStream inputStream = null;
                try {
                    // Hashes the bundled resource the same way so the two digests can be compared.
                    inputStream = instance.getClass().getResourceAsStream(resourcePaths[i]);
                    MessageDigest messageDigest = MessageDigest.getInstance("md5");
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        messageDigest.update(buffer, 0, read);
                    }
                    // On a match the extracted file is loaded as it is, and continue skips the
                    // extraction below.
                    if (Arrays.equals(fileDigest, messageDigest.digest())) {
                        System.load(file.getAbsolutePath());
                        log(Log.ERROR, TAG, "load file1:" + file.getAbsolutePath());
                        continue;
                    }
                } catch (FileNotFoundException e) {
                } catch (NoSuchAlgorithmException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            // Reached when the file is missing, when the digests differ or when the comparison
            // threw. The resource bytes overwrite the file.
            InputStream resourceAsStream = instance.getClass().getResourceAsStream(resourcePaths[i]);
            log(Log.ERROR, TAG, "resourceAsStream: " + resourceAsStream);
            FileOutputStream fileOutputStream = null;
            try {
                // Opening a FileOutputStream truncates an existing file, so stale bytes from an
                // older copy are not kept.
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = resourceAsStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (resourceAsStream != null) {
                    try {
                        resourceAsStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Runs after both streams are closed, so the library file is fully written.
            // System.load needs the absolute path built here.
            System.load(file.getAbsolutePath());
            log(Log.ERROR, TAG, "load file2:" + file.getAbsolutePath());
        }
    }

    public static Context getContext() {
        // A context already held in IBank.sContext takes priority over the reflective lookup.
        if (IBank.sContext != null) {
            return IBank.sContext;
        }
        try {
            // Calls the hidden ActivityThread.currentActivityThread().getApplication() through
            // reflection to get the running Application.
            Class cls = Class.forName("android.app.ActivityThread");
            Method method = cls.getMethod("currentActivityThread", new Class[0]);
            method.setAccessible(true);
            Object activityThread = method.invoke(null, new Object[0]);
            Method getApplication = cls.getMethod("getApplication", new Class[0]);
            getApplication.setAccessible(true);
            return (Context) getApplication.invoke(activityThread, new Object[0]);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            // Every reflective failure prints the stack trace and returns null, so callers must
            // handle a null Context.
            return null;
        } catch (NoSuchMethodException e2) {
            ThrowableExtension.printStackTrace(e2);
            return null;
        } catch (IllegalAccessException e3) {
            ThrowableExtension.printStackTrace(e3);
            return null;
        } catch (IllegalArgumentException e4) {
            ThrowableExtension.printStackTrace(e4);
            return null;
        } catch (InvocationTargetException e5) {
            ThrowableExtension.printStackTrace(e5);
            return null;
        }
    }

    public static class StreamUtil {
        public static void readFully(InputStream inputStream, byte[] buffer, int offset, int length) throws IOException {
            int pos = offset;
            // Loops until exactly length bytes are stored from offset, since one read may return
            // fewer bytes. The stream ending early throws.
            while (pos < offset + length) {
                int read = inputStream.read(buffer, pos, (offset + length) - pos);
                if (read < 0) {
                    throw new IOException("the end of the stream has been reached.");
                }
                pos += read;
            }
        }

        private void copyBytes(byte[] bArr, int i, int i2, byte[] bArr2, int i3) {
        }
    }

    public static class BigEndianCodec {
        public static byte[] toBytes(long value, int length) {
            // Allocates exactly length bytes, so value is cut to its low length bytes.
            byte[] bytes = new byte[length];
            writeBytes(value, length, bytes);
            return bytes;
        }

        public static void writeBytes(long value, int length, byte[] dest) {
            writeBytes(value, length, dest, 0);
        }

        public static void writeBytes(long value, int length, byte[] dest, int offset) {
            for (int i = 0; i < length; i++) {
                // Writes the low length bytes of value, most significant first, and drops higher bits.
                // For example, value = 0x1234 and length = 2 give {0x12, 0x34}.
                dest[((offset + length) - i) - 1] = (byte) ((value >> (i * 8)) & 255);
            }
        }

        /**
         * Reads length bytes as one unsigned big-endian number. It is exact for 1 to 3 bytes, and
         * 4-byte values with the top bit set come out negative.
         */
        public static int readUnsigned(byte[] bytes, int offset, int length) {
            int result = 0;
            for (int i = offset; i < offset + length; i++) {
                // The ternary turns a negative byte into its unsigned value. For example, 0xFF is
                // -1, -1 & 127 is 127, and adding 128 gives 255. {0x01, 0xFF} therefore gives
                // 0x01FF = 511.
                result = (result << 8) + (bytes[i] < 0 ? (bytes[i] & Byte.MAX_VALUE) + 128 : bytes[i]);
            }
            return result;
        }
    }

    public static class DeviceCapabilities {
        public static boolean supportsBle(Context context) {
            // BLE needs API 18 and the system feature flag. Both are checked before the adapter is
            // looked at.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                return false;
            }
            // A null default adapter means the device has no Bluetooth adapter, even if the
            // feature flag is set.
            return BluetoothAdapter.getDefaultAdapter() != null;
        }

        public static boolean supportsNfc(Context context) {
            // NFC checks need API 10 or higher, and the device must declare the NFC feature.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1 || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
                return false;
            }
            return NfcAdapter.getDefaultAdapter(context) != null;
        }

        public static boolean hasPermissions(Context context, String... permissions) {
            if (permissions.length > 0) {
                // Checks each permission against this process's own pid and uid, and returns false
                // at the first one that is not granted.
                for (int i = 0; i < permissions.length; i++) {
                    // An empty list returns true.
                    if (context.checkPermission(permissions[i], Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public static class PressStateDrawables {
        public static StateListDrawable createPressedDrawable(int pressedColor, int normalColor) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            ColorDrawable pressedDrawable = new ColorDrawable(pressedColor);
            ColorDrawable normalDrawable = new ColorDrawable(normalColor);
            try {
                // PRESSED_ENABLED_STATE_SET and EMPTY_STATE_SET are read by reflection from View's
                // static fields.
                Field pressedField = View.class.getDeclaredField("PRESSED_ENABLED_STATE_SET");
                pressedField.setAccessible(true);
                int[] pressedEnabledStateSet = (int[]) pressedField.get(null);
                Field emptyField = View.class.getDeclaredField("EMPTY_STATE_SET");
                emptyField.setAccessible(true);
                int[] emptyStateSet = (int[]) emptyField.get(null);
                // Order matters: StateListDrawable uses the first state set that matches, and the
                // empty set matches every state. The pressed entry must therefore come first.
                stateListDrawable.addState(pressedEnabledStateSet, pressedDrawable);
                stateListDrawable.addState(emptyStateSet, normalDrawable);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // If the reflection fails, the drawable comes back with no states added.
            return stateListDrawable;
        }
    }

    public static class LittleEndianCodec {
        /**
         * Same allocation as the big-endian version, with the byte order reversed.
         */
        public static byte[] toBytes(long value, int length) {
            byte[] bytes = new byte[length];
            writeBytes(value, length, bytes);
            return bytes;
        }

        public static void writeBytes(long value, int length, byte[] dest) {
            writeBytes(value, length, dest, 0);
        }

        public static void writeBytes(long value, int length, byte[] dest, int offset) {
            for (int i = 0; i < length; i++) {
                // Least significant byte first: value = 0x1234 and length = 2 give {0x34, 0x12}.
                dest[i + offset] = (byte) ((value >> (i * 8)) & 255);
            }
        }

        /**
         * Reads length bytes as an unsigned little-endian number. It is exact for 1 to 4 bytes,
         * and a top byte of 0x80 or above at length 4 gives a negative int.
         */
        public static int readUnsigned(byte[] bytes, int offset, int length) {
            int result = 0;
            for (int i = offset; i < offset + length; i++) {
                // Each byte is shifted by its distance from offset. For example, {0xFF, 0x01}
                // gives 0xFF + (0x01 << 8) = 511.
                result += (bytes[i] & 255) << ((i - offset) * 8);
            }
            return result;
        }
    }

    public static class Throttle {

        /**
         * Runs action once maxCount ticks arrive with each gap shorter than interval milliseconds.
         * For example, with interval = 500 and maxCount = 3, three taps each less than 500 ms
         * apart run the action, and a longer pause starts the count again.
         */
        public static class Limiter {
            private Runnable action;
            private int count = 0;
            private Handler handler;
            private int interval;
            private int maxCount;
            private Runnable resetTask;

            public Limiter(int interval, int maxCount, Runnable action) {
                this.interval = interval;
                this.maxCount = maxCount;
                this.action = action;
                // Handler() binds to the constructing thread's Looper, so the Limiter must be
                // built on a thread that has one, such as the main thread.
                this.handler = new Handler();
                this.resetTask = new Runnable() {
                    public void run() {
                        Limiter.this.count = 0;
                    }
                };
            }

            public void tick() {
                // Cancels the pending reset, so the interval is measured from the latest tick and
                // not from the first one.
                this.handler.removeCallbacks(this.resetTask);
                this.count++;
                // Reaching the threshold clears the count before the action runs, so the next tick
                // starts a new series.
                if (this.count >= this.maxCount) {
                    this.count = 0;
                    this.action.run();
                    return;
                }
                // With no further tick within interval ms, the reset task sets count back to 0.
                this.handler.postDelayed(this.resetTask, this.interval);
            }
        }
    }

    public static class ShakeAnimator {
        public static void shake(View view) {
            // Moves the view 0 to 10 px on the x axis over 1000 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
            translateAnimation.setDuration(1000);
            // CycleInterpolator(7) follows a sine curve, so the view swings between -10 and +10 px
            // seven times and ends where it started.
            translateAnimation.setInterpolator(new CycleInterpolator(7.0f));
            view.requestFocus();
            view.startAnimation(translateAnimation);
        }
    }

    public static class ApduBuilder {
        /**
         * Builds a short ISO 7816 command: the first 4 header bytes, then one length byte, then
         * the data. Header bytes after the fourth are ignored.
         */
        public static byte[] buildApdu(byte[] header, byte... data) {
            byte[] command = new byte[((data == null ? 0 : data.length) + 5)];
            System.arraycopy(header, 0, command, 0, 4);
            if (data != null && data.length > 0) {
                System.arraycopy(data, 0, command, 5, data.length);
            }
            // The length byte counts the data only. For example, header {0x00, 0xA4, 0x04, 0x00}
            // with 7 data bytes gives a 12-byte command whose byte 4 is 7. Null or empty data
            // gives 5 bytes with a length of 0.
            command[4] = (byte) (command.length - 5);
            return command;
        }

        public static byte[] buildApdu(String header, String data) {
            // Converts both hex strings with HexUtil.hexToBytes, and a null string stays null.
            return buildApdu(header == null ? null : HexUtil.hexToBytes(header), data != null ? HexUtil.hexToBytes(data) : null);
        }
    }

    public static class BcdCodec {
        /**
         * Decodes packed BCD, two decimal digits per byte with the high nibble first, from the
         * first length bytes.
         */
        public static int decodeBcd(byte[] bcd, int length) {
            int value = 0;
            for (int i = 0; i < length; i++) {
                // Adds the high digit, then the low digit. For example, {0x12, 0x34} gives 0 then
                // 12 after the first byte, and (120 + 3) * 10 + 4 = 1234 after the second.
                value = (bcd[i] & 15) + ((value * 10) + ((bcd[i] >> 4) & 15)) * 10;
            }
            return value;
        }

        public static int decodeBcd(byte[] bcd) {
            return decodeBcd(bcd, bcd.length);
        }
    }

    public static class BroadcastHelper {
        public static void sendPackageBroadcast(Context context, Intent intent) {
            // Setting the package limits delivery to receivers in this app. The caller's Intent is
            // changed in place.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public static class ThreadHelper {
        /**
         * Created on the first runOnMainThread call from that call's context, then reused for
         * later calls.
         */
        private static Handler mainHandler = null;
        /**
         * Created together with its HandlerThread on the first post or postDelayed call, then
         * reused for later calls.
         */
        private static Handler workHandler = null;

        /**
         * Queues the runnable on the main looper even when called from the main thread, so it
         * never runs inline.
         */
        public static synchronized void runOnMainThread(Context context, Runnable runnable) {
            synchronized (ThreadHelper.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(context.getMainLooper());
                }
                mainHandler.post(runnable);
            }
        }

        public static synchronized void post(Runnable runnable) {
            synchronized (ThreadHelper.class) {
                postDelayed(runnable, 0);
            }
        }

        /**
         * Work from all callers runs one task at a time on the single "tdrlooper" thread, in order
         * of due time.
         */
        public static synchronized void postDelayed(Runnable runnable, long delayMillis) {
            synchronized (ThreadHelper.class) {
                if (workHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("tdrlooper");
                    handlerThread.start();
                    workHandler = new Handler(handlerThread.getLooper());
                }
                workHandler.postDelayed(runnable, delayMillis);
            }
        }

        /**
         * Compares the current thread's id with the id of the thread that owns the main Looper.
         */
        public static boolean isMainThread(Context context) {
            return Thread.currentThread().getId() == context.getMainLooper().getThread().getId();
        }
    }

    public static final class TlvCodec {
        /**
         * Builds one tag, one length byte and then the value. With no padding, tag 0x5A and value
         * {0x11, 0x22} give {0x5A, 0x02, 0x11, 0x22}.
         */
        public static byte[] encodeTlv(byte tag, byte[] value, int offset, int length) {
            byte[] tlv;
            int valueStart;
            // For tag 0x02 (an ASN.1 INTEGER), a first value byte of 0x80 or above gets a leading 0x00
            // so the value stays positive. For example, tag 0x02 with value {0xC0} gives {0x02,
            // 0x02, 0x00, 0xC0}.
            if (tag != 2 || (value[offset] & 255) < 128) {
                tlv = new byte[(length + 2)];
                valueStart = 2;
            } else {
                tlv = new byte[((length + 1) + 2)];
                valueStart = 3;
                tlv[2] = 0;
            }
            tlv[0] = tag;
            // Only one length byte is written, and it includes the padding byte when one is added.
            tlv[1] = (byte) ((valueStart - 2) + length);
            System.arraycopy(value, offset, tlv, valueStart, length);
            return tlv;
        }

        /** Returns the value of the occurrence-th entry with the tag in the first length bytes of data. */
        public static byte[] findTlvValue(byte[] data, int length, byte tag, int occurrence) {
            // Tags are one byte. occurrence counts matches from 1, so a value of 1 or less returns the
            // first match. Entries with other tags are skipped by their length. Returns null if
            // there is no match within the first length bytes. For example, {0x5A, 0x02, 0x11, 0x22}
            // with tag 0x5A gives {0x11, 0x22}.
            int i3 = 0;
            while (i3 < length) {
                int i4 = i3 + 1;
                byte entryTag = data[i3];
                // After these steps, the local read first as the length index holds the first
                // length byte, and i3 points just past it.
                i3 = i4 + 1;
                i4 = data[i4] & 255;
                int i5;
                int i6;
                // For example, {0x5A, 0x81, 0x02, 0x11, 0x22} reads one length byte and gives
                // length 2, with the value starting at index 3.
                if (i4 > 128) {
                    // long form: the low bits give the number of length bytes that follow
                    int i7 = 0;
                    i5 = i3;
                    i3 = 0;
                    while (i7 < (i4 & 127)) {
                        i6 = i5 + 1;
                        i3 = (i3 << 8) + (data[i5] & 255);
                        i7++;
                        i5 = i6;
                    }
                    // From here on i6 holds the value length and i3 the index where the value
                    // starts.
                    i6 = i3;
                    i3 = i5;
                } else {
                    i6 = i4;
                }
                // An entry with a different tag is skipped by jumping over its value.
                if (entryTag != tag) {
                    i3 += i6;
                } else {
                    // A matching entry that is not yet the wanted occurrence is skipped the same
                    // way.
                    occurrence--;
                    if (occurrence <= 0) {
                        byte[] value = new byte[i6];
                        System.arraycopy(data, i3, value, 0, i6);
                        return value;
                    }
                    i3 += i6;
                }
            }
            return null;
        }

        /** Returns the whole occurrence-th entry (tag, length and value) with the tag in the first length bytes of data. */
        public static byte[] findTlvEntry(byte[] data, int length, byte tag, int occurrence) {
            int start = 0;
            while (start < length) {
                int lengthPos = start + 1;
                byte entryTag = data[start];
                int valueStart = lengthPos + 1;
                // The same length decoding as findTlvValue, but start is kept so the tag and
                // length bytes can be copied too.
                int valueLength = data[lengthPos] & 255;
                if (valueLength > 128) {
                    // long form: the low bits give the number of length bytes that follow
                    int lengthBytes = valueLength & 127;
                    valueLength = 0;
                    for (int k = 0; k < lengthBytes; k++) {
                        valueLength = (valueLength << 8) + (data[valueStart] & 255);
                        valueStart++;
                    }
                }
                // Occurrences count from 1, and 0 or below returns the first match.
                if (entryTag == tag) {
                    occurrence--;
                    if (occurrence <= 0) {
                        // valueStart - start is the size of the tag and length bytes, so the copy keeps the
                        // header. For example, {0x5A, 0x01, 0x11} gives all three bytes.
                        byte[] entry = new byte[((valueStart - start) + valueLength)];
                        System.arraycopy(data, start, entry, 0, entry.length);
                        return entry;
                    }
                }
                // Moves to the next entry for both matching and other tags. The loop ends once
                // start reaches length, and then null is returned.
                start = valueStart + valueLength;
            }
            return null;
        }
    }

    public static class HexUtil {
        /**
         * Uppercase digits, so bytesToHex gives for example "0AFF" and not "0aff".
         */
        private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        public static byte[] reverseBytes(byte[] bytes) {
            byte[] reversed = new byte[bytes.length];
            // Fills the copy from both ends. Going up to (n + 1) / 2 also copies the middle byte
            // of an odd-length array.
            for (int i = 0; i < (bytes.length + 1) / 2; i++) {
                reversed[i] = bytes[(bytes.length - i) - 1];
                reversed[(bytes.length - i) - 1] = bytes[i];
            }
            return reversed;
        }

        public static void reverseInPlace(byte[] bytes) {
            // Stops at n / 2 because the middle byte of an odd-length array stays where it is.
            for (int i = 0; i < bytes.length / 2; i++) {
                byte b = bytes[i];
                bytes[i] = bytes[(bytes.length - i) - 1];
                bytes[(bytes.length - i) - 1] = b;
            }
        }

        /**
         * A null array gives an empty string rather than an exception.
         */
        public static String bytesToHex(byte[] bytes) {
            if (bytes == null) {
                return "";
            }
            return bytesToHex(bytes, 0, bytes.length);
        }

        public static String bytesToHex(byte[] bytes, int offset, int length) {
            if (bytes == null) {
                return "";
            }
            char[] hex = new char[(length * 2)];
            int pos = 0;
            int end = offset + length;
            while (offset < end) {
                int b = bytes[offset];
                // The byte is sign-extended into an int, and masking with 15 keeps only the
                // nibble. For example, 0xAB prints as "AB".
                hex[pos++] = HEX_DIGITS[(b >> 4) & 15];
                hex[pos++] = HEX_DIGITS[b & 15];
                offset++;
            }
            return new String(hex);
        }

        public static String bytesToHexReversed(byte[] bytes, int offset, int length) {
            char[] hex = new char[(length * 2)];
            int pos = 0;
            int end = offset + length;
            // Walks from the last byte back to offset. For example, {0x12, 0x34} gives "3412".
            for (int i = end - 1; i >= offset; i--) {
                int b = bytes[i];
                hex[pos++] = HEX_DIGITS[(b >> 4) & 15];
                hex[pos++] = HEX_DIGITS[b & 15];
            }
            return new String(hex);
        }

        public static byte[] hexToBytes(String hex) {
            if (hex == null) {
                throw new IllegalArgumentException("this hexString must not be empty");
            }
            // Lowercases and removes spaces first, so "0A 1b" becomes "0a1b" and gives {0x0A,
            // 0x1B}.
            hex = hex.toLowerCase().replace(" ", "");
            // An odd number of hex digits leaves the last digit unused.
            byte[] bytes = new byte[(hex.length() / 2)];
            int pos = 0;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (((Character.digit(hex.charAt(pos), 16) & 255) << 4) | (Character.digit(hex.charAt(pos + 1), 16) & 255));
                pos += 2;
            }
            return bytes;
        }

        public static int toUnsigned(byte b) {
            // Masking gives the unsigned value. For example, the byte 0xFF, which is -1, gives
            // 255.
            return b & 255;
        }
    }
}
