/*
 * A background thread that RiskLoader starts once, right after creating its singleton. setLoader
 * must be called before start so the loader reference is in place when run executes. run and the
 * start, update, network and readiness checks all forward this object to JniLib1512723589.
 */
package com.misarel.everisk.plugin;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.loaderUtils.NetworkChecker;

// 线程逻辑由 native 层实现
public final class LoaderThread extends Thread {

	private RiskLoader loader = null;

	/**
	 * Each LoaderThread object gets its own NetworkChecker when it is constructed.
	 */
	private NetworkChecker networkChecker = new NetworkChecker();

	private PluginManager manager = null;

	public LoaderThread() {
	}

	public void setLoader(RiskLoader loader) {
		this.loader = loader;
	}

	private boolean shouldStart() {
		return JniLib1512723589.cZ(new Object[]{this, 80});
	}

	private boolean shouldUpdate() {
		return JniLib1512723589.cZ(new Object[]{this, 79});
	}

	public boolean checkNetwork() {
		return JniLib1512723589.cZ(new Object[]{this, 77});
	}

	public boolean isPluginReady() {
		return JniLib1512723589.cZ(new Object[]{this, 76});
	}

	@Override
	public void run() {
		JniLib1512723589.cV(new Object[]{this, 78});
	}
}
