/*
 * Describes one named plugin, "A" or "B" in PluginManager, and tracks its progress. parseConfig
 * reads a JSON configuration into public fields for proportions, versions, the download and
 * business URL lists and the last-plugin flag. The other fields record paths and status flags that
 * are set by other code. Path resolution, MD5 and file checks, download checks and toString are
 * forwarded to JniLib1512723589.
 */
package com.misarel.everisk.plugin;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.loaderUtils.ErrorReporter;
import com.misarel.everisk.loaderUtils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PluginConfig {
	public static final String KEY_START_PROPORTION = "start_proportion";

	public static final String KEY_SELF_VERSION = "self_version";

	public static final String KEY_C_VER = "c_ver";

	public static final String KEY_JAVA_VER = "java_ver";

	/**
	 * Combined with a suffix this forms keys such as MD5_JAVA_KEY, which is "md5_" followed by
	 * "java".
	 */
	public static final String MD5_PREFIX = "md5_";

	public static final String MD5_JAVA_KEY = "md5_java";

	public static final String KEY_MD5_CONFIG = "md5_config";

	public static final String DEX_FILE_NAME = "RiskStub.dex";

	public static final String SO_FILE_NAME = "libRiskStub.so";

	private JSONObject configJson = null;

	/**
	 * Static and volatile, so a value written on one thread is visible to every thread and every
	 * PluginConfig.
	 */
	public static volatile String baseDir = "";

	public int latestVersion = -1;

	public int cVersion = 0;

	public int javaVersion = 0;

	public String location = null;

	public String dexPath = null;

	public String dataDir = null;

	public String configMd5 = null;

	private String rawConfig = "";

	public boolean updating = false;

	/**
	 * parseConfig only appends to these lists and never clears them, so parsing twice on the same
	 * object places the second set of URLs after the first.
	 */
	public ArrayList<String> downloadUrls = new ArrayList<String>();

	public ArrayList<String> businessUrls = new ArrayList<String>();

	public int updateTimeSlice = 0;

	public int updateProportion = 0;
	
	public int startProportion = 0;

	public boolean useLastPlugin = false;

	public String pluginName = "";

	public String tag = "";

	public boolean parsed = false;

	public boolean started = false;

	public boolean downloaded = false;

	public boolean verified = false;

	public static final String KEY_DOWNLOAD_URL = "download_url";

	public static final String KEY_BUSINESS_URL = "business_url";

	public static final String KEY_UPDATE_TIME_SLICE = "update_time_slice";

	public static final String KEY_IS_USE_PLUGIN_LAST = "is_use_plugin_last";

	public static final String KEY_UPDATE_PROPORTION = "update_proportion";

	/**
	 * The name is kept as given and appears in log and report messages.
	 */
	public PluginConfig(String pName) {
		pluginName = pName;
	}

	public JSONObject getConfigJson() {
		return configJson;
	}

	public boolean parseConfig(String json) {
		try {
			// Null or empty input is reported with code -100501, but the method does not return
			// there. The JSONObject constructor below then throws, so the catch sets parsed to
			// false and the method returns false.
			if (json == null || "".equals(json)) {
				ErrorReporter.report(-100501, "plugin:[" + pluginName
						+ "],input configuration is incorrect, no parse the conf");
			}
			configJson = new JSONObject(json);

			// An absent optional number defaults to 0. A present key whose value is not an integer
			// makes getInt throw, which fails the whole parse; for example,
			// "update_proportion":"x" makes parseConfig return false.
			updateProportion = configJson.has(KEY_UPDATE_PROPORTION) ? configJson
					.getInt(KEY_UPDATE_PROPORTION) : 0;
					
			startProportion = configJson.has(KEY_START_PROPORTION) ? configJson
							.getInt(KEY_START_PROPORTION) : 0;
					
			// Unlike the numeric defaults, this flag defaults to true when the key is absent.
			useLastPlugin = configJson.has(KEY_IS_USE_PLUGIN_LAST) ? configJson
					.getBoolean(KEY_IS_USE_PLUGIN_LAST) : true;

			// download_url and business_url are required, because getJSONArray throws if either is
			// missing or is not an array. URLs added before such a failure stay in the lists:
			// input holding only "download_url":["u"] leaves "u" in downloadUrls and returns
			// false.
			JSONArray downloadUrlArray = configJson
					.getJSONArray(KEY_DOWNLOAD_URL);
			for (int i = 0; i < downloadUrlArray.length(); i++) {
				downloadUrls.add(downloadUrlArray.getString(i));
			}

			JSONArray businessUrlArray = configJson
					.getJSONArray(KEY_BUSINESS_URL);
			for (int i = 0; i < businessUrlArray.length(); i++) {
				businessUrls.add(businessUrlArray.getString(i));
			}

			updateTimeSlice = configJson.has(KEY_UPDATE_TIME_SLICE) ? configJson
					.getInt(KEY_UPDATE_TIME_SLICE) : 0;
			cVersion = configJson.has(KEY_C_VER) ? configJson
					.getInt(KEY_C_VER) : 0;
			javaVersion = configJson.has(KEY_JAVA_VER) ? configJson
					.getInt(KEY_JAVA_VER) : 0;

			// Set only after every field has been read, so true means the whole configuration was
			// accepted.
			parsed = true;
			Logger.debug("plugin:[" + pluginName
					+ "], parse configuration file successfully.");
		} catch (Exception e) {
			parsed = false;
			Logger.debug(e);
			// The failure message embeds location, which is null until set elsewhere, and the full
			// JSON input.
			Logger.errorMessage("plugin:[" + pluginName
					+ "], parse configuration file failure, the location is:"
					+ this.location + "content:[" + json + "]. errno:"
					+ Logger.getStackTraceString(e));
			return false;
		}
		return true;
	}

	// 以下方法由 native 层实现
	private String resolvePath(String path) {
		return (String) JniLib1512723589.cL(new Object[]{this, path, 64});
	}

	public boolean checkMd5(String path, String md5) {
		return JniLib1512723589.cZ(new Object[]{this, path, md5, 60});
	}

	public boolean checkFile(String path) {
		return JniLib1512723589.cZ(new Object[]{this, path, 61});
	}

	public boolean isDownloaded(String key) {
		return JniLib1512723589.cZ(new Object[]{this, key, 62});
	}

	@Override
	public String toString() {
		return (String) JniLib1512723589.cL(new Object[]{this, 63});
	}
}
