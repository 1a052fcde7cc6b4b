/*
 * A singleton that owns two PluginConfig records, A and B, the Encryptor in use and the
 * DexClassLoader for the loaded plugin. Initialization, configuration loading, checking,
 * verification, installation, running and update checks are forwarded to JniLib1512723589. The
 * Java code here works out the CPU ABI from an ELF header, retries plugin updates until one
 * succeeds, and loads the plugin dex and calls its Agent.init. RiskLoader's constructor may clear
 * allowUpdate or set skipCrcCheck from marker files.
 */
package com.misarel.everisk.plugin;

import android.content.Context;
import android.os.Build;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.config.ServerConfig;
import com.misarel.everisk.crypt.Encryptor;
import com.misarel.everisk.loaderUtils.Elf;
import com.misarel.everisk.loaderUtils.ElfHeader;
import com.misarel.everisk.loaderUtils.ErrorReporter;
import com.misarel.everisk.loaderUtils.Logger;
import com.misarel.everisk.loaderUtils.NetworkChecker;
import com.misarel.everisk.updater.CustomUpdateStrategy;
import com.misarel.everisk.updater.StandardUpdateStrategy;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public class PluginManager {
	public static int MAGIC_B = 0x8527;

	public static int MAGIC_C = 0x9527;

	public static final String LOADER_SO_NAME = "libLoaderRiskStub.so";

	public static final String CONFIGURE_NAME = "configure";

	private static PluginManager instance = null;
	
	/**
	 * Both values are in seconds. The wait grows by 10 s per attempt and is capped at 900 s, which
	 * is 15 minutes.
	 */
	private static int retryStep = 10;
	
	private static int maxWaitSeconds = 15 * 60;
	
	private static String initMethodName = "init";

	private static String agentClassName = "com.misarel.everisk.Agent";

	private static final String RISK_STUB_SUFFIX = ".RiskStub";

	private PluginConfig pluginA = new PluginConfig("A");

	private PluginConfig pluginB = new PluginConfig("B");

	public Encryptor cipher = null;
	// 是否允许执行升级，默认是允许的
	public boolean allowUpdate = true;
	// 是否跳过校验 默认不跳过校验
	public boolean skipCrcCheck = false;

	private DexClassLoader dexLoader = null;

	private PluginManager() {
	}

	// 由 native 层实现
	public static synchronized PluginManager getInstance() {
		return (PluginManager) JniLib1512723589.cL(new Object[]{75});
	}

	/**
	 * Starts from Build.CPU_ABI and replaces it only when a native library's ELF header names a
	 * recognised machine type; any exception falls back to Build.CPU_ABI.
	 */
	public String detectCpuAbi(String location) {
		String cpuAbi = Build.CPU_ABI;
		File file = null;
		try {
			Logger.debug("home:[" + location
					+ "] mobile phone default CPU_ABI:" + cpuAbi);
			File home = new File(location);
			if (!home.exists()) {
				Logger.warn("location:[" + location + "] is not exist.");
				try {
					// When location does not exist, this scans this process's /proc maps for the
					// first line that mentions either stub library. The pathname is the last
					// space-separated field of that line.
					BufferedReader br = new BufferedReader(new FileReader(
							"/proc/" + android.os.Process.myPid() + "/maps"));
					String line = "";
					while ((line = br.readLine()) != null) {
						if (line.contains(LOADER_SO_NAME)
								|| line.contains(PluginConfig.SO_FILE_NAME)) {
							Logger.debug(line);
							break;
						}
					}
					br.close();
					// If no line matched, line is null when the loop ends, so split throws. The
					// inner catch reports code 5 and file stays null.
					String[] arr = line.split(" ");
					file = new File(arr[arr.length - 1]);
				} catch (Exception e) {
					ErrorReporter.report(5, "read maps file failure,stack:["
							+ e.getMessage() + "]");
				}
			} else {
				// Inside an existing directory the search order is LOADER_SO_NAME, then
				// SO_FILE_NAME, then the first ".so" entry in listFiles order. If none exists,
				// file remains the absent SO_FILE_NAME path.
				file = new File(location + File.separator + LOADER_SO_NAME);
				if (!file.exists()) {
					file = new File(location + File.separator
							+ PluginConfig.SO_FILE_NAME);
					if (!file.exists()) {
						Logger.debug("ignore to scan everisk so library，start to scan other so library.");
						File files[] = home.listFiles();
						for (int i = 0; i < files.length; i++) {
							if (files[i].getName().endsWith(".so")) {
								file = new File(files[i].getPath());
								break;
							}
						}
					}
				}
			}
			// A null file makes this call throw, and the outer catch then returns Build.CPU_ABI.
			// An absent file returns it directly.
			if (!file.exists()) {
				return cpuAbi;
			}
			Elf elf = new Elf(file);
			// Only these four machine types change the result; 32-bit ARM and anything else keep
			// Build.CPU_ABI. For example, an AArch64 library on a device that reports armeabi-v7a
			// yields "arm64-v8a", and MIPS depends on the header's 64-bit flag.
			switch (elf.getHeader().getMachine()) {
			case ElfHeader.EM_386: {
				cpuAbi = "x86";
				break;
			}
			case ElfHeader.EM_MIPS: {
				cpuAbi = elf.getHeader().is64Bit() ? "mips64" : "mips";
				break;
			}
			case ElfHeader.EM_AARCH64: {
				cpuAbi = "arm64-v8a";
				break;
			}
			case ElfHeader.EM_X86_64: {
				cpuAbi = "x86_64";
				break;
			}
			default: {
				break;
			}
			}
			Logger.debug("[" + file.getAbsolutePath()
					+ "] CPU_ABI:[" + cpuAbi + "].");
		} catch (Exception e) {
			Logger.debug(e);
			Logger.debug("default CPU_ABI:[" + cpuAbi + "].");
		}
		return cpuAbi;
	}

	public void init(Context appContext) {
		JniLib1512723589.cV(new Object[]{this, appContext, 73});
	}

	public boolean checkPlugin(Context appContext, PluginConfig plugin) {
		return JniLib1512723589.cZ(new Object[]{this, appContext, plugin, 65});
	}

	public boolean verifyPlugin(Context appContext, PluginConfig plugin,
			String configText) {
		return JniLib1512723589.cZ(new Object[]{this, appContext, plugin, configText, 72});
	}

	public PluginConfig loadConfig(Context appContext) {
		return (PluginConfig) JniLib1512723589.cL(new Object[]{this, appContext, 66});
	}

	public boolean isRunning() {
		return JniLib1512723589.cZ(new Object[]{this, 69});
	}

	public boolean isReady() {
		return JniLib1512723589.cZ(new Object[]{this, 68});
	}

	public boolean installPlugin(Context appContext, PluginConfig plugin) {
		return JniLib1512723589.cZ(new Object[]{this, appContext, plugin, 71});
	}
	
	public boolean checkUpdate(){
		return JniLib1512723589.cZ(new Object[]{this, 70});
	}

	/**
	 * 循环尝试更新插件，直到更新成功
	 */	
	public PluginConfig updatePlugin(PluginConfig plugin) {
        NetworkChecker checker = new NetworkChecker();
        
        int waitTime = 0;
        do {
            // The wait grows across attempts as 10, 20, 30 … seconds and stays at 900 from the
            // 90th attempt on.
            waitTime += PluginManager.retryStep;
            if (waitTime > PluginManager.maxWaitSeconds) {
                waitTime = PluginManager.maxWaitSeconds;
            }

            // This logs on every attempt after the first, whether the previous failure came from
            // the network or from a strategy.
            if (waitTime > PluginManager.retryStep) {
                Logger.info("network not connect. waitTime:" + waitTime + "second.");
            }
            // With no network the loop waits and retries without asking any strategy; continue in
            // do-while(true) re-enters the loop.
            if (!checker.hasNetwork()) {
                ErrorReporter.waitSeconds(waitTime);
                continue;
            }
            // isEnabled is re-read on every attempt, so switching strategy takes effect on the
            // next retry.
            if (CustomUpdateStrategy.isEnabled()) {
                CustomUpdateStrategy customUpdateStrategy = new CustomUpdateStrategy();
                if (!customUpdateStrategy.update(plugin)) {
                    ErrorReporter.waitSeconds(waitTime);
                    continue;
                }
            } else {
                StandardUpdateStrategy standardUpdateStrategy = new StandardUpdateStrategy();
                if (!standardUpdateStrategy.update(plugin)) {
                    ErrorReporter.waitSeconds(waitTime);
                    continue;
                }
            }
            break;
        } while (true);
        
        Logger.debug("update plugins successfully, update info details:" + plugin.toString());
        return plugin;
    }
	

	public boolean loadPlugin(PluginConfig plugin) {
		/**
		 * 调用 Agent.init()
		 */
		Logger.infoTagged("PluginManager", "PluginManager.loadPlugin->"
				+ plugin);
		try {
			// Every call appends the business URLs to ServerConfig.fallbackUrls, so loading again
			// adds duplicate entries.
			for (int i = 0; i < plugin.businessUrls.size(); i++) {
				ServerConfig.fallbackUrls.add(plugin.businessUrls.get(i));
			}

			// The grandparent of the dex file becomes the optimized-dex directory; for example,
			// "a/b/c/RiskStub.dex" gives "a/b".
			String dataPath = new File(plugin.dexPath).getParentFile()
					.getParent();
			ClassLoader currentClassLoader = PluginManager.class
					.getClassLoader();

			// PluginManager's own class loader is the parent, and the library path is null, so no
			// native library directory is added.
			dexLoader = new DexClassLoader(plugin.dexPath, dataPath, null,
					currentClassLoader);
			
			Class<?> everiskAgent = dexLoader.loadClass(agentClassName);
			
			Class<?>[] parameters = new Class<?>[] { Context.class, String.class};
			// Agent must declare a public init(Context, String). The null receiver in invoke means
			// it is called as a static method.
			Method initMethod = everiskAgent.getMethod(initMethodName, parameters);
			
            Logger.debug("invoke start... dir:" + PluginConfig.baseDir);
            // RiskLoader.getInstance() returns null before RiskLoader.init, and the resulting
            // NullPointerException is caught below, which makes loadPlugin return false.
            initMethod.invoke(null, new Object[]{RiskLoader.getInstance().appContext, plugin.dataDir});
            Logger.debug("start everisk OK,class:[" + agentClassName + "],method:["
                    + initMethodName + "].");
            return true;
		} catch (Exception e) {
			Logger.debug(e);
			return false;
		} catch (UnsatisfiedLinkError e) {
			Logger.debug(e);
			return false;
		}
	}

	/**
	 * The result comes from the forwarded call, not straight from the pluginA field.
	 */
	public PluginConfig getPluginA() {
		return (PluginConfig) JniLib1512723589.cL(new Object[]{this, 67});
	}

	public PluginConfig getPluginB() {
		return (PluginConfig) JniLib1512723589.cL(new Object[]{this, 74});
	}
}
