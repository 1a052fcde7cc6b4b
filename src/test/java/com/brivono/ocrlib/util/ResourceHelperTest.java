/*
 * Tests ResourceHelper's string table that switches with language, its id lookups by name and its
 * classpath drawables, and XmlStringLoader's parsing of string resources. The language is shared
 * static state, so each assertion first sets the language it expects.
 */
package com.brivono.ocrlib.util;

import static org.junit.Assert.*;

import android.app.Application;

import com.pribevan.xsb_main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ResourceHelperTest {

    @Test
    public void stringsFollowLanguage() {
        ResourceHelper.StringRes.setLanguage(ResourceHelper.StringRes.LANG_EN);
        assertEquals("Please turn the ID card to the back", ResourceHelper.StringRes.getString("idcard_turn_to_back"));
        ResourceHelper.StringRes.setLanguage(ResourceHelper.StringRes.LANG_CN);
        assertEquals("\u8BF7\u5C06\u8EAB\u4EFD\u8BC1\u7FFB\u5230\u53CD\u9762", ResourceHelper.StringRes.getString("idcard_turn_to_back"));
        // An unknown key comes back unchanged, as its own text.
        assertEquals("no_such_string", ResourceHelper.StringRes.getString("no_such_string"));
    }

    @Test
    public void idsByNameAndClasspathDrawables() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(R.string.app_name, ResourceHelper.StringRes.getStringId(app, "app_name"));
        // A name with no matching resource gives -1.
        assertEquals(-1, ResourceHelper.getId(app, "no_such_id"));
        // Drawables load by file name from classpath images; scan_back.png is 48 pixels wide.
        assertEquals(48, ResourceHelper.DrawableRes.loadDrawable("scan_back.png").getIntrinsicWidth());
    }

    @Test
    public void xmlStringLoaderReadsNestedStringsAndRefusesDoctype() {
        Map<String, String> map = new HashMap<>();
        // string elements are found at any depth, and a later duplicate name overwrites the
        // earlier one, so a ends as 3.
        XmlStringLoader.load(map, new ByteArrayInputStream(("<resources><string name=\"a\">1</string>"
                + "<group><string name=\"b\">2</string></group><string name=\"a\">3</string></resources>").getBytes()));
        assertEquals("3", map.get("a"));
        assertEquals("2", map.get("b"));
        // A document with a DOCTYPE is refused as a whole, so c, which uses the declared entity,
        // is never added.
        XmlStringLoader.load(map, new ByteArrayInputStream(("<!DOCTYPE r [<!ENTITY e \"x\">]>"
                + "<resources><string name=\"c\">&e;</string></resources>").getBytes()));
        assertFalse(map.containsKey("c"));
    }
}
