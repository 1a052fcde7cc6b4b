/*
 * Tests ShareUtils' home-screen shortcut helpers under Robolectric, with XSBCoreApplication as the
 * app. One test adds the same shortcut twice: on the running SDK it is pinned through
 * ShortcutManager, and with SDK_INT forced to 25 it goes out as an install broadcast. The other
 * test opens the add-shortcut dialog twice. The left button only closes it, while the right button
 * closes it and starts NewsLocalNumberDetailActivity on the help page, which then loads that URL
 * in its WebView.
 */
package com.pribevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;

import com.pribevan.view.R;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.activity.NewsLocalNumberDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class ShareUtilsShortcutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addDesktopShortcutPinsFrom26AndBroadcastsBelow() {
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        ShareUtils.addDesktopShortcut(app, "地方号", icon, ShareUtils.createNewsLocalNumberIntent(app));
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // The pinned shortcut's id is the package name with the label appended directly, with no
        // separator.
        assertEquals(app.getPackageName() + "地方号", pinned.get(0).getId());
        assertEquals(NewsLocalNumberDetailActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static final, so ReflectionHelpers rewrites it. The finally block restores
        // the real value so later tests in the same JVM see the true level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            ShareUtils.addDesktopShortcut(app, "地方号", icon, ShareUtils.createNewsLocalNumberIntent(app));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Index 0 is the SDK 25 call's broadcast, because the first call went through
        // ShortcutManager and sent none.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ShareUtils.ACTION_INSTALL_SHORTCUT, broadcast.getAction());
        assertEquals("地方号", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(NewsLocalNumberDetailActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void shortcutDialogOpensTheHelpPageAndBothButtonsCloseIt() {
        // The base-URL property is cleared so the dialog builds the help page from the default
        // host asserted below; finally restores it only if it had been set.
        String baseUrl = System.clearProperty(XSBCoreApplication.BASE_URL_SETTING);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ShareUtils.showAddShortcutDialog(activity);
            AddShortCutDialog dialog = (AddShortCutDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.xsb_dialog_left).performClick();
            assertFalse(dialog.isShowing());
            // The left button starts nothing, so no activity is pending.
            assertNull(shadowOf(activity).getNextStartedActivity());

            ShareUtils.showAddShortcutDialog(activity);
            dialog = (AddShortCutDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.xsb_dialog_right).performClick();
            assertFalse(dialog.isShowing());
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals("https://vapp.cloudmedia.example/html/add_shortcut.html", page.getDataString());
            assertEquals(NewsLocalNumberDetailActivity.class.getName(),
                    page.resolveActivity(activity.getPackageManager()).getClassName());
            // Building the detail activity from the same intent shows that it reads the data
            // string and loads it into news_local_number_web.
            Activity shown = Robolectric.buildActivity(NewsLocalNumberDetailActivity.class, page).setup().get();
            WebView web = shown.findViewById(com.pribevan.xsb_news.R.id.news_local_number_web);
            assertEquals(page.getDataString(), shadowOf(web).getLastLoadedUrl());
        } finally {
            if (baseUrl != null) System.setProperty(XSBCoreApplication.BASE_URL_SETTING, baseUrl);
        }
    }
}
