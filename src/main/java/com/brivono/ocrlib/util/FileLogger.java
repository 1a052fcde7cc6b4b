/*
 * Appends timestamped lines to a log file on external storage and mirrors tagged messages to
 * Logcat. The static enabled flag gates everything: it must be true when a logger is constructed
 * for a file to be opened, and true again at each write. The most recently constructed logger
 * becomes the static instance that write forwards to, so one must be created before write is
 * called while logging is on.
 */
package com.brivono.ocrlib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes timestamped lines to a file. Nothing is written while enabled is false.
 */
public class FileLogger {
    private BufferedWriter writer;
    private FileOutputStream outputStream;
    private String filterTag;
    /**
     * Set by every constructor; the last logger built is the one used.
     */
    private static FileLogger instance;
    public static boolean enabled = false;

    public static void write(String s) {
        if (!enabled)
            return;

        instance.writeLine(s);
    }

    public FileLogger(String fileName) {
        this(new File(Environment.getExternalStorageDirectory().getPath() + File.separatorChar +
                "tdrLog" + File.separatorChar + fileName));
    }

    public FileLogger(File file) {
        // instance is assigned even when logging is off, so write finds an object, but that object
        // never opens a writer.
        instance = this;
        if (!enabled)
            return;

        try {
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();

            // Any existing file is deleted before opening, so each logger starts with an empty
            // file even though the stream opens in append mode.
            if (file.exists())
                file.delete();

            this.outputStream = new FileOutputStream(file, true);
            this.writer = new BufferedWriter(new OutputStreamWriter(this.outputStream));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // The three header lines share one timestamp and record the app version, the device
            // model and the Android release.
            String versionName = getVersionName(NativeLibLoader.getContext());
            StringBuilder stringBuilder = new StringBuilder();
            // A 24-hour clock and three-digit milliseconds, so 7 ms shows as ".007".
            long millsecond = System.currentTimeMillis() % 1000;
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            stringBuilder.append(time).append(".").append(String.format(Locale.US, "%03d", millsecond));
            android.util.Log.i("TDRVERSION", versionName);
            this.writer.append("\n[" + stringBuilder.toString() + "][I][VERSION]" + versionName + "\n");
            this.writer.append("[" + stringBuilder.toString() + "][I][MODEL]" + Build.MODEL + "\n");
            this.writer.append("[" + stringBuilder.toString() + "][I][ANDROID]" + Build.VERSION.RELEASE + "\n");
            this.writer.flush();
        } catch (Exception e) {
            return;
        }
    }

    public void writeLine(String data) {
        if (!enabled)
            return;

        // append new line
        if (this.writer != null) {
            try {
                long millsecond = System.currentTimeMillis() % 1000;
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                // Each entry is preceded by a blank line and flushed at once, so lines reach the
                // file without waiting for close.
                this.writer.append("\n[" + time + "." + String.format(Locale.US, "%03d", millsecond) + "]" + data + "\n");
                this.writer.flush();
            } catch (Exception doNothing) {
            }
        }
    }

    public void log(int level, String tag, String msg) {
        // A null filterTag lets every tag through; otherwise only the matching tag is logged. With
        // Log.WARN, tag "Cam" and message "ready", the file gets "[W][Cam] ready" after the
        // timestamp.
        if (this.filterTag == null || this.filterTag.equals(tag)) {
            Log.println(level, tag, msg);
            this.writeLine(String.format("[%s][%s] %s", levelName(level), tag, msg));
        }
    }

    public static String getVersionName(Context context) {

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // An empty version is returned when the package lookup fails, so the header is still
            // written.
            return "";
        }
    }

    private void setTag(String tag) {
        this.filterTag = tag;
    }

    public void close() {
        if (this.writer != null) {
            try {
                // The writer is closed before the stream it wraps, and failures on either are
                // ignored.
                this.writer.close();
            } catch (Exception doNothing) {
            }
        }

        if (this.outputStream != null) {
            try {
                this.outputStream.close();
            } catch (IOException e) {
            }
        }
    }

    static String levelName(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            // Unknown level values are labelled as info.
            default:
                return "I";
        }
    }
}
