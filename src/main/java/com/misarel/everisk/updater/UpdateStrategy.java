package com.misarel.everisk.updater;

import com.misarel.everisk.plugin.PluginConfig;

public interface UpdateStrategy {
    boolean update(PluginConfig pluginConfig);
}
