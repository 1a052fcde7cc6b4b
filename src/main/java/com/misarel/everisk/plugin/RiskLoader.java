/*
 * The process-wide entry point. init creates one RiskLoader under a lock from the given context.
 * The constructor starts ExceptionGuard, reads marker files under /data/local/tmp to raise the log
 * level and set PluginManager's allowUpdate and skipCrcCheck, then opens the private "n_dl"
 * SharedPreferences. Only the call that creates the instance hands it to the shared LoaderThread
 * and starts it; later calls return true without doing anything.
 */
package com.misarel.everisk.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.misarel.everisk.handler.ExceptionGuard;
import com.misarel.everisk.loaderUtils.ErrorReporter;
import com.misarel.everisk.loaderUtils.Logger;

import java.io.File;

public class RiskLoader extends Logger {

	private static RiskLoader instance = null;

	private static final String debugFlagFile = "/data/local/tmp/riskd";

	private static final String verboseFlagFile = "/data/local/tmp/riskv";

	private static final String localPluginFlagFile = "/data/local/tmp/risk_debug";

	private static final String noUpdateFlagFile = "/data/local/tmp/riskd_notupdate";

	private static final Object lock = new Object();

	private static final LoaderThread updateThread = new LoaderThread();
	
	
	public SharedPreferences prefs = null;
	
	public Context appContext = null;
	
	public String prefsName = "n_dl"; 
	
	
	

	private RiskLoader(Context appContext) {
		ExceptionGuard.getInstance().start();
		// The checks run in order, so when both the debug and the verbose file exist, the verbose
		// level set second wins.
		File file = new File(debugFlagFile);
		if (file.exists()){
			logLevel = Log.DEBUG;
			debug("open debug logging file.");
		}
		file = new File(verboseFlagFile);
		if (file.exists()){
			logLevel = Log.VERBOSE;
			debug("open verbose logging file.");
		}
		file = new File(noUpdateFlagFile);
		if (file.exists()){
			PluginManager.getInstance().allowUpdate = false;
			Logger.info("using plugins in local, no update plugins."
					+ noUpdateFlagFile);
		}
		file = new File(localPluginFlagFile);
		if (file.exists()){
			PluginManager.getInstance().skipCrcCheck = true;
			Logger.info("debug and loader local plugin, not crc."
					+ localPluginFlagFile);
		}
		// The application context is stored instead of the caller's context, so the instance never
		// holds a shorter-lived context.
		this.appContext = appContext.getApplicationContext();
		prefs = this.appContext.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
	}

	/**
	 * Before a successful init this logs a warning and returns null.
	 */
	public static RiskLoader getInstance() {
		synchronized (lock) {
			if (instance == null)
				warnTagged("EveriskLog-Loader", "invoke instance method before initialization.");
		}
		return instance;
	}

	public static boolean init(Context appContext) {
		try {

			synchronized (lock) {
				// For a non-null Context the instanceof test is always true, so only null matters.
				// A null context is reported, but construction is still attempted and fails at
				// getApplicationContext with a NullPointerException. The catch logs it, init
				// returns false and instance stays null.
				if (appContext == null || !(appContext instanceof Context)) {
					if (instance == null)
						ErrorReporter.report(-100011,"app context is null OR it is not context object.");
				}
				if (instance != null) {
					return true;
				}
				
				instance = new RiskLoader(appContext);
				
			}
			// This runs outside the lock and is reached only by the call that created the
			// instance, so Thread.start is called once. A failed construction leaves the thread
			// unstarted, and a later init can retry.
			RiskLoader.updateThread.setLoader(RiskLoader.instance);
			RiskLoader.updateThread.start();
			return true;
		} catch (Exception e) {
			debug(e);
		}
		return false;
	}

}
