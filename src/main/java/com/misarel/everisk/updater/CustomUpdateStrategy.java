package com.misarel.everisk.updater;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.plugin.PluginConfig;

public class CustomUpdateStrategy extends StandardUpdateStrategy implements UpdateStrategy {
    public static boolean isEnabled() {
        return JniLib1512723589.cZ(new Object[]{
            new Integer(45)});
    }

    @Override
    public boolean update(PluginConfig config) {
        return JniLib1512723589.cZ(new Object[]{
            this, 
            config, 
            new Integer(44)});
    }
}
