/*
 * Tests the plugin loader under Robolectric: config parsing, CPU ABI detection, plugin loading
 * without a dex file, and the loader's init. Several checks read ErrorReporter.errors, a static
 * list shared across tests, so whether a code appears can depend on what earlier calls added. The
 * ABI test clears the list first so its absence check holds. PluginManager is built through its
 * private no-argument constructor, so each test gets a new manager instead of a shared one.
 */
package com.misarel.everisk.plugin;

import static org.junit.Assert.*;

import android.os.Build;

import com.misarel.everisk.config.ServerConfig;
import com.misarel.everisk.loaderUtils.ErrorInfo;
import com.misarel.everisk.loaderUtils.ErrorReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Scans the shared static error list and returns true at the first entry with the code, so
     * duplicates don't matter and an empty list gives false.
     */
    static boolean reported(int code) {
        for (ErrorInfo e : ErrorReporter.errors) if (e.getCode() == code) return true;
        return false;
    }

    // getInstance is a hidden body, so the manager is made as it would make itself.
    static PluginManager manager() throws Exception {
        Constructor<PluginManager> c = PluginManager.class.getDeclaredConstructor();
        // The constructor is not public, so without setAccessible newInstance would throw
        // IllegalAccessException.
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test public void parseConfig() {
        PluginConfig c = new PluginConfig("A");
        // The input is lenient JSON with unquoted keys and single-quoted strings, so the parser
        // must accept that syntax; each key fills one field that is checked below.
        assertTrue(c.parseConfig("{update_proportion:5,start_proportion:7,is_use_plugin_last:false,"
                + "download_url:['http://d/'],business_url:['b1','b2'],c_ver:3,java_ver:4}"));
        assertTrue(c.parsed);
        assertEquals(5, c.updateProportion);
        assertEquals(7, c.startProportion);
        assertFalse(c.useLastPlugin);
        assertEquals(Arrays.asList("http://d/"), c.downloadUrls);
        assertEquals(Arrays.asList("b1", "b2"), c.businessUrls);
        assertEquals(3, c.cVersion);
        assertEquals(4, c.javaVersion);

        PluginConfig d = new PluginConfig("B");
        // Only the two list keys are given, so the missing keys leave useLastPlugin true and
        // updateProportion 0.
        assertTrue(d.parseConfig("{download_url:[],business_url:[]}"));
        assertTrue(d.useLastPlugin);
        assertEquals(0, d.updateProportion);

        // Reusing d after a successful parse shows that a failed parse sets parsed back to false
        // instead of keeping the earlier state.
        assertFalse(d.parseConfig("{download_url:["));
        assertFalse(d.parsed);
        // Null input is rejected with false rather than thrown; by this point one of the failed
        // parses has reported code -100501.
        assertFalse(new PluginConfig("C").parseConfig(null));
        assertTrue(reported(-100501));
    }

    @Test public void detectCpuAbiFallsBackToBuild() throws Exception {
        // a little-endian 64-bit x86_64 ELF header
        byte[] elf = new byte[64];
        System.arraycopy(new byte[] {0x7f, 'E', 'L', 'F', 2, 1, 1}, 0, elf, 0, 7);
        elf[16] = 3;
        elf[18] = 0x3E;
        File so = new File(tmp.getRoot(), "libother.so");
        try (FileOutputStream out = new FileOutputStream(so)) {
            out.write(elf);
        }
        PluginManager m = manager();
        // Cleared here so the check on code 5 below sees only what detectCpuAbi adds.
        ErrorReporter.errors.clear();
        // the header's magic check is a hidden body: parsing stops there and the default stays
        assertEquals(Build.CPU_ABI, m.detectCpuAbi(tmp.getRoot().getPath()));
        assertFalse(reported(5));
        // A directory that does not exist still yields Build.CPU_ABI, but this failure path is the
        // one that reports code 5.
        assertEquals(Build.CPU_ABI, m.detectCpuAbi(tmp.getRoot() + "/missing"));
        assertTrue(reported(5));
    }

    @Test public void loadPluginWithoutDex() throws Exception {
        PluginConfig p = new PluginConfig("A");
        // After the load fails, this business URL must appear in ServerConfig.fallbackUrls, as
        // checked below.
        p.businessUrls.add("http://127.0.0.1:1/biz");
        // The dex path points into the empty temporary folder, so no file exists there and loading
        // must fail.
        p.dexPath = tmp.getRoot() + "/A/dex/RiskStub.dex";
        assertFalse(manager().loadPlugin(p));
        assertTrue(ServerConfig.fallbackUrls.contains("http://127.0.0.1:1/biz"));
    }

    @Test public void initStopsAtTheHiddenGuard() {
        // ExceptionGuard.getInstance is hidden: the constructor fails, init says false and stays unset
        assertFalse(RiskLoader.init(RuntimeEnvironment.getApplication()));
        assertNull(RiskLoader.getInstance());
        // A null context is also rejected with false, and after these calls code -100011 is among
        // the reported errors.
        assertFalse(RiskLoader.init(null));
        assertTrue(reported(-100011));
    }
}
