/*
 * Checks that StandardUpdateStrategy.update returns false for a new PluginConfig and leaves its
 * updating flag false, so this failed update doesn't leave the plugin marked as busy.
 */
package com.misarel.everisk.updater;

import static org.junit.Assert.assertFalse;

import com.misarel.everisk.plugin.PluginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StandardUpdateStrategyTest {
    @Test public void updateStopsAtTheHiddenConfigUrls() {
        // ServerConfig.getConfigUrls is a hidden body: no URL to ask, so the update fails and
        // the plugin is not marked as updating.
        PluginConfig config = new PluginConfig("A");
        assertFalse(new StandardUpdateStrategy().update(config));
        assertFalse(config.updating);
    }
}
