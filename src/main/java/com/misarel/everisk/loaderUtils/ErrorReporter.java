/*
 * Three independent static helpers: an error log appended under its own lock and echoed to Logger,
 * a stream-to-file copier that closes both streams and reports success, and a sleep that keeps
 * interrupts.
 */
package com.misarel.everisk.loaderUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the loader's errors and goes on; saves downloaded streams; waits between retries.
 */
public final class ErrorReporter {

	/** The errors reported so far, oldest first. */
	public static final List<ErrorInfo> errors = new ArrayList<ErrorInfo>();

	private ErrorReporter() {
	}

	/**
	 * Records the error and returns, so the caller carries on.
	 */
	public static void report(int code, String msg) {
		// Code reading the public list should lock on it too, because report changes it under that
		// lock.
		synchronized (errors) {
			errors.add(new ErrorInfo(code, msg));
		}
		Logger.errorMessage("errno:" + code + ", " + msg);
	}

	/**
	 * Writes the stream to the file at path; false when it could not.
	 */
	public static boolean saveStream(InputStream input, String path) {
		OutputStream output = null;
		try {
			output = new FileOutputStream(path);
			byte[] buffer = new byte[1 * 1024];
			int size;
			while ((size = input.read(buffer)) != -1) {
				output.write(buffer, 0, size);
			}
			return true;
		} catch (Exception e) {
			Logger.debug(e);
			return false;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				// The input is closed whether or not the copy worked, so the caller must not reuse
				// it.
				input.close();
			} catch (IOException e) {
				Logger.debug(e);
			}
		}
	}

	public static void waitSeconds(int seconds) {
		try {
			// The long multiply keeps large second counts from overflowing int.
			Thread.sleep(seconds * 1000L);
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller; the wait simply ends early.
			Thread.currentThread().interrupt();
		}
	}
}
