/*
 * Drives ShareUtils.buildShareDialog under Robolectric and checks which share targets appear, what
 * each click starts, and which analytics events get logged. Platform apps are faked by installing
 * PackageInfo entries in the shadow package manager. A share is observed as the next started
 * activity, and analytics as log lines under the "Analytics" tag matched by event code. The
 * callback and the action listener both append to calls, so each test asserts the exact order of
 * callbacks. Card and mini-program shares complete off the main thread, so those tests poll
 * instead of reading the intent at once.
 */
package com.pribevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pribevan.dialog.ShareDialog;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.view.dialog.XSBBottomGridDialog;
import com.pribevan.view.webview.BaseWebView;
import com.pribevan.web.IWebView;
import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;
import com.pribevan.web.bean.Zjrb_cp_subscribe_event;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Records, in order, everything the callback and action listener receive; for example "success
     * SINA 2" is a success on the third top item.
     */
    private final List<String> calls = new ArrayList<>();
    private final UMengToolsInit.ShareBean bean = new UMengToolsInit.ShareBean();
    private final NewsDetailBean news = new NewsDetailBean();

    /**
     * onSuccess records the platform and the clicked position, while onResult2 records only the
     * platform. Tests compare calls to exact lists, so an extra or reordered callback fails them.
     */
    private final ShareUtils.ShareCallback callback = new ShareUtils.ShareCallback() {
        @Override
        public void onSuccess(PlatformType type, int position) {
            calls.add("success " + type + " " + position);
        }

        @Override
        public void onResult2(PlatformType type) {
            calls.add("result " + type);
        }
    };

    @Before
    public void setUp() {
        bean.link = "https://news.example/7";
        bean.title = "标题";
        news.id = "7";
        news.list_title = "标题";
    }

    /**
     * Without an installed package, the matching platform is left out of the top row.
     */
    private static void install(Activity activity, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private ShareDialog show(Activity activity, XSBBottomGridDialog.GridItem... items) {
        // The action listener logs "action <index>" when a bottom-row extra item is clicked.
        ShareDialog dialog = ShareUtils.buildShareDialog(activity, bean, news, null, callback, action -> calls.add("action " + action), items);
        // Idling the main looper lets the dialog finish showing and its RecyclerViews lay out
        // their children, which texts and click both need.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Reads laid-out child views, so only items that have been laid out are counted; here child
     * order matches adapter order.
     */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(com.pribevan.view.R.id.xsb_view_grid_text)).getText().toString());
        }
        return texts;
    }

    private static void click(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that isn't laid out, and
        // the click would then throw NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static long events(String code) {
        // Counts log lines whose JSON holds "eventCode":"<code>", so repeats add up; for example,
        // two hand-offs give 2.
        return ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.contains("\"eventCode\":\"" + code + "\"")).count();
    }

    /** Waits for Glide or the thumbnail thread to hand the share to the platform app. */
    private static Intent awaitShare(Activity activity) throws InterruptedException {
        // Runs up to 200 rounds of 50 ms, about ten seconds. Each round idles the main looper so
        // posted callbacks run before the test looks for a started activity.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(50);
        }
        throw new AssertionError("nothing shared");
    }

    private String png() throws Exception {
        // Writes a real 20x20 PNG so image-loading code can decode it from a local path. newFile
        // fails if the name already exists, so this is called at most once per test.
        File file = folder.newFile("card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void shareDialogListsInstalledPlatformsAndReportsEachShareOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no link the dialog is not built and null comes back; the link is restored before
        // the rest of the test.
        bean.link = null;
        assertNull(ShareUtils.showShareDialog(activity, bean, news));
        bean.link = "https://news.example/7";
        install(activity, "com.tencent.mm");
        install(activity, "com.sina.weibo");
        ShareDialog dialog = show(activity);
        // Two installed packages yield three top entries, because one package supplies two
        // targets.
        assertEquals(Arrays.asList("微信", "朋友圈", "微博"), texts(dialog.getTopRecyclerView()));
        // With no extra items, the bottom row holds only the copy-link entry.
        assertEquals(Arrays.asList("复制链接"), texts(dialog.getBottomRecyclerView()));

        click(dialog.getTopRecyclerView(), 2);
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(bean.link));
        assertFalse(dialog.isShowing());
        // No share event is counted when this platform is handed the share; it is counted only
        // once the result arrives below.
        assertEquals(0, events("A0022"));
        // A REQUEST_SHARE result with RESULT_OK, fed through UMengTools, completes the share. This
        // produces onSuccess with position 2, then onResult2, the success toast, and one of each
        // event.
        UMengTools.onActivityResult(activity, UMShareAPI.REQUEST_SHARE, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("success SINA 2", "result SINA"), calls);
        assertTrue(ShadowToast.showedCustomToast("分享成功", com.pribevan.view.R.id.rtv_showText));
        assertEquals(1, events("A0022"));
        assertEquals(1, events("SHW4"));

        // WeChat is counted when handed off, not again on its result.
        click(show(activity).getTopRecyclerView(), 0);
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getPackage());
        assertEquals(2, events("A0022"));
        UMengTools.onActivityResult(activity, UMShareAPI.REQUEST_SHARE, Activity.RESULT_OK, null);
        assertEquals(2, events("A0022"));
        assertEquals(2, events("SHW4"));
    }

    @Test
    public void bottomItemsCopyTheLinkOrReachTheActionListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = show(activity, XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_inform, "举报"),
                XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_blacklist, "不看"),
                XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_add_desktop, "桌面"));
        // With no platform apps installed, the whole top row is hidden.
        assertEquals(View.GONE, dialog.getTopRecyclerView().getVisibility());
        // The bottom row holds the three extra items at 0 to 2 and copy-link at 3. Clicking from
        // the end shows each extra index reaching the listener unchanged, while copy-link doesn't
        // reach it.
        for (int i = 3; i >= 0; i--) {
            click(dialog.getBottomRecyclerView(), i);
        }
        assertEquals(Arrays.asList("action 2", "action 1", "action 0"), calls);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Copy-link puts the share link on the clipboard and logs A0030 once.
        assertEquals(bean.link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, events("A0030"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cardModeSharesTheCardImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        install(activity, "com.tencent.mobileqq");
        // A local card image switches the dialog into card mode, where the click shares the image
        // file instead of the link.
        news.card_url = png();
        ShareDialog dialog = show(activity);
        assertTrue(dialog.isShareCard());
        click(dialog.getTopRecyclerView(), 0);
        // The image is prepared off the main thread, so the test waits instead of reading the next
        // activity directly.
        Intent shared = awaitShare(activity);
        assertEquals("com.tencent.mobileqq", shared.getPackage());
        assertEquals("image/png", shared.getType());
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // In card mode, success is reported with position 0 and no onResult2 follows.
        assertEquals(Arrays.asList("success QQ 0"), calls);
    }

    @Test
    public void weChatSharesTheMiniProgramWhenTheSwitchIsOne() throws Exception {
        // MiniProgramOn makes mini_program_switch read 1, which selects the mini-program share.
        Activity activity = Robolectric.buildActivity(MiniProgramOn.class).setup().get();
        install(activity, "com.tencent.mm");
        bean.imgUrl = png();
        ShareDialog dialog = show(activity);
        click(dialog.getTopRecyclerView(), 0);
        Intent shared = awaitShare(activity);
        // The mini-program path is built from the news id, 7 here, and the userName extra carries
        // the configured id.
        assertEquals("/pages/detail?id=7", shared.getStringExtra("path"));
        assertEquals("gh_000000000000", shared.getStringExtra("userName"));
        // onSuccess arrives after the intent, so this polls up to 100 times at 20 ms each, idling
        // the looper, until calls has an entry.
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("success WEIXIN 0"), calls);
        assertFalse(dialog.isShowing());
        assertEquals(1, events("A0022"));
    }

    @Test
    public void webHostThatSubscribedHearsShareTo() {
        // H5Host implements IWebView, so the dialog treats it as a web page that may have
        // subscribed to events.
        H5Host activity = Robolectric.buildActivity(H5Host.class).setup().get();
        install(activity, "com.tencent.mobileqq");
        activity.events._cp_event = "cp";
        // A subscription to "sub_share" with cp event "cp" makes the share click call
        // subscribe_event, and H5Host records that call in heard.
        activity.events.events = Arrays.asList(new Zjrb_cp_subscribe_event("sub_share"));
        click(show(activity).getTopRecyclerView(), 0);
        // The four arguments, in order, are the subscribed event, "shareTo", the target's name and
        // the cp event.
        assertEquals("sub_share shareTo ShareQQ cp", activity.heard);
    }

    /**
     * An activity whose Resources return 1 for mini_program_switch and defer every other integer
     * to the real resources. The wrapper is built on first use and then cached.
     */
    public static class MiniProgramOn extends Activity {
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // A new Resources over the same assets, metrics and configuration, so everything
                // except that one integer behaves as usual.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public int getInteger(int id) {
                        return id == R.integer.mini_program_switch ? 1 : super.getInteger(id);
                    }
                };
            }
            return resources;
        }
    }

    /**
     * A minimal IWebView in which only getSubscribeEvent and subscribe_event do anything; the
     * other methods are no-ops or return null.
     */
    public static class H5Host extends Activity implements IWebView {
        final Zjrb_Save_cp_subscribe_event events = new Zjrb_Save_cp_subscribe_event();
        String heard;

        public WebView getWebView() {
            return null;
        }

        public NewsJavaScriptObjectInterface getJavaScriptObjectInterface() {
            return null;
        }

        public void onLoadUrlTitle(BaseWebView webView, String doc_title) {
        }

        public void registerNetReceiver() {
        }

        public void saveSubscribeEvent(Zjrb_Save_cp_subscribe_event events) {
        }

        public Zjrb_Save_cp_subscribe_event getSubscribeEvent() {
            return events;
        }

        /**
         * Joins the arguments with single spaces so the test can compare them as one string.
         */
        public void subscribe_event(String cp_id, String state, String state_info, String subscribe_type) {
            heard = cp_id + " " + state + " " + state_info + " " + subscribe_type;
        }
    }
}
