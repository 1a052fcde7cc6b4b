package com.misarel.everisk.loaderUtils;

import com.misarel.andJni.JniLib1512723589;

/**
 * the Logger can be used to print debug or error information and so on.
 */
public class Logger {
	/** The default tag used for log messages */
	public static final String TAG = "EveriskLog-Loader";

	/** the level */
	protected static int logLevel = android.util.Log.ERROR;

	/**
	 * Always uses the fixed TAG; logTagged lets the caller choose the tag.
	 */
	public static int log(int level, String msg) {
		return logTagged(level, TAG, msg);
	}

	/** Returns the stack trace of the specified Throwable as a String. */
	public static String getStackTraceString(Throwable tr) {

		// One "\tat frame" line per stack element, each ending in \r\n. An empty stack gives "",
		// and a null tr throws NullPointerException. The message and causes are not included.
		String str = "";
		StackTraceElement strArray[] = tr.getStackTrace();
		for (StackTraceElement s : strArray) {
			str += "\tat " + s + "\r\n";
		}
		return str;
	}

    /**
     * Log a message with a tag at the specified priority.
     *
     * @param priority the priority to use
     * @param tag the tag to use with the log statement
     * @param msg the message to log
     */
    public static int logTagged(int priority, String tag, String msg) {
        return JniLib1512723589.cI(new Object[]{priority, tag, msg, 54});
    }

    public static int info(java.lang.String msg) {
        return JniLib1512723589.cI(new Object[]{msg, 52});
    }

    public static int infoTagged(java.lang.String tag, java.lang.String msg) {
        return JniLib1512723589.cI(new Object[]{tag, msg, 53});
    }

	public static int error(java.lang.Throwable tr) {
		return JniLib1512723589.cI(new Object[]{tr, 59});
	}

	private static java.lang.String currentTag() {
		return (String) JniLib1512723589.cL(new Object[]{51});
	}

	public static int debug(java.lang.String msg) {
		return JniLib1512723589.cI(new Object[]{msg, 46});
	}

	public static int debugTagged(java.lang.String tag, java.lang.String msg) {
		return JniLib1512723589.cI(new Object[]{tag, msg, 47});
	}

	/**
	 * Overload for a Throwable; NetworkChecker and FileHasher pass their caught exceptions here.
	 */
	public static int debug(java.lang.Throwable tr) {
		return JniLib1512723589.cI(new Object[]{tr, 50});
	}

	public static int warn(java.lang.String msg) {
		return JniLib1512723589.cI(new Object[]{msg, 55});
	}

	public static int warnTagged(java.lang.String tag, java.lang.String msg) {
		return JniLib1512723589.cI(new Object[]{tag, msg, 56});
	}

	public static int verbose(java.lang.String msg) {
		return JniLib1512723589.cI(new Object[]{msg, 57});
	}

	public static int verboseTagged(java.lang.String tag, java.lang.String msg) {
		return JniLib1512723589.cI(new Object[]{tag, msg, 58});
	}

	/** Logs the message at error level. */
	public static int errorMessage(java.lang.String msg) {
		return log(android.util.Log.ERROR, msg);
	}

    public static int fatal(java.lang.String msg) {
        return JniLib1512723589.cI(new Object[]{msg, 48});
    }

    public static int fatalTagged(java.lang.String tag, java.lang.String msg) {
        return JniLib1512723589.cI(new Object[]{tag, msg, 49});
    }

}
