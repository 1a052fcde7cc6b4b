package com.misarel.everisk.updater;

import com.misarel.everisk.config.ServerConfig;
import com.misarel.everisk.loaderUtils.ErrorReporter;
import com.misarel.everisk.loaderUtils.Logger;
import com.misarel.everisk.loaderUtils.NetworkChecker;
import com.misarel.everisk.plugin.PluginConfig;
import com.misarel.everisk.plugin.PluginManager;
import com.misarel.everisk.plugin.RiskLoader;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;

public class StandardUpdateStrategy implements UpdateStrategy {
    @Override
    public boolean update(PluginConfig config) {
        NetworkChecker checker = new NetworkChecker();
        try {
            Logger.info("start using standard interface to update plugins.");
            if (config.parsed && config.downloaded && config.started) {
                // Polls readiness up to three times
                int count = 3;
                while (!PluginManager.getInstance().isReady()) {
                    if (count <= 1) {
                        break;
                    }
                    count = count - 1;
                }
            }
            Logger.info("Conf-URL:[" + ServerConfig.getConfigUrls() + "].");
            for (String url : ServerConfig.getConfigUrls().split(";")) {
                checker.request(url + "/plugin/00/loader/configure", null, 30000);
                if (checker.responseCode == HttpURLConnection.HTTP_OK && checker.responseBody != null) {
                    break;
                }
            }
            if (checker.responseCode != HttpURLConnection.HTTP_OK || checker.responseBody == null || !PluginManager.getInstance().verifyPlugin(RiskLoader.getInstance().appContext, config, new String(checker.responseBody))) {
                return false;
            }
            for (String baseUrl : config.downloadUrls) {
                String javaStubUrl = baseUrl + "00/java/" + config.javaVersion + "/RiskStub";
                ServerConfig.stubUrls.add(javaStubUrl);
                checker.responseBody = null;
                if (!config.checkFile(config.dexPath)) {
                    checker.request(javaStubUrl, null, 30000);
                    if (checker.responseCode != HttpURLConnection.HTTP_OK || checker.responseBody == null) {
                        continue;
                    }
                    if (!ErrorReporter.saveStream(new ByteArrayInputStream(checker.responseBody), config.dexPath)) {
                        return false;
                    }
                    if (!config.checkFile(config.dexPath)) {
                        continue;
                    }
                    config.downloaded = true;
                }
                checker.responseBody = null;
                String soStubUrl = baseUrl + "00/so/" + config.cVersion + "/" + config.tag + "/RiskStub";
                if (config.isDownloaded(config.dataDir)) {
                    break;
                }
                checker.request(soStubUrl, null, 30000);
                if (checker.responseCode == HttpURLConnection.HTTP_OK && checker.responseBody != null) {
                    if (!ErrorReporter.saveStream(new ByteArrayInputStream(checker.responseBody), config.dataDir)) {
                        return false;
                    }
                    if (config.isDownloaded(config.dataDir)) {
                        config.started = true;
                        break;
                    }
                }
            }
            if (!config.checkFile(config.dexPath) || !config.isDownloaded(config.dataDir)) {
                return false;
            }
            config.updating = true;
            return true;
        } catch (Exception e) {
            Logger.error(e);
            Logger.info("using customized interface to update plugins failure.");
        }
        return false;
    }
}
