/*
 * Runs the live-detail activity's tabs under Robolectric against a local BackendServer that serves
 * JSON files written into a temporary folder. The App subclass records every finished BaseTask in
 * the shared static tasks list, and the until helpers spin the main looper until that list, or
 * some other condition, reaches a target. Tests therefore count server round trips instead of
 * sleeping for a fixed time. live() rewrites a feed file between steps, so the next refresh, page
 * or poll sees the new data. start() must run before open(), because it points the base-URL system
 * property at the fresh server.
 */
package com.pribevan.xsb_news.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.*;
import android.webkit.*;
import android.widget.TextView;
import android.view.*;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.alibaba.fastjson.*;
import com.core.network.BaseTask;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailLiveSingleListBean;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;
import com.pribevan.xsb_news.activity.NewsDetailLiveActivity;
import com.pribevan.xsb_news_common.bean.NewsBean;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = NewsDetailLiveTest.App.class)
public class NewsDetailLiveTest {
    /**
     * Base time for the generated items: each item's publish_timestamp is T plus its minute times
     * 60000. URL assertions such as the start= check can be computed from it.
     */
    static final long T = 1765850400000L;
    /**
     * Static because Robolectric creates App itself, and App has no reference to the test
     * instance. It is cleared in start(), so counts restart for every test.
     */
    static final List<BaseTask> tasks = new ArrayList<>();

    /** Logs each result. */
    public static class App extends XSBCoreApplication {
        @Override
        public <V> boolean isInterceptResponse(BaseTask task, V response, int code, boolean isSuccess, Object... args) {
            // Every response is recorded, failed ones included, so tests can wait on a count.
            // Returning false leaves the normal response handling untouched.
            tasks.add(task);
            return false;
        }
    }

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    BackendServer server;

    @Before
    public void start() throws Exception {
        // The list is static and outlives each test instance, so it must be emptied here or counts
        // would carry over.
        tasks.clear();
        server = new BackendServer(dir.getRoot()).start();
        // Set before any activity opens, so every task the activity starts goes to this test's
        // server.
        System.setProperty(XSBCoreApplication.BASE_URL_SETTING, server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Items x1..xn of live a1 at minute i, those in newest at 100 + i. */
    void live(String file, int n, int... newest) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 1; i <= n; i++) {
            // newest must be sorted ascending for binarySearch. Example: live("information.json",
            // 15, 3) gives x3 minute 103, later than x15's minute 15, while every other item keeps
            // minute i.
            int minute = Arrays.binarySearch(newest, i) >= 0 ? 100 + i : i;
            items.add(new JSONObject().fluentPut("id", "x" + i).fluentPut("content", "c" + i)
                    .fluentPut("publish_timestamp", T + minute * 60000L).fluentPut("sort_number", "" + i));
        }
        // Written under live/a1, the same id that open() passes as ONAIR_ID. Overwriting this file
        // is how a test changes what later requests return.
        File f = new File(dir.getRoot(), "live/a1/" + file);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), items.toJSONString().getBytes("UTF-8"));
    }

    static ActivityController<NewsDetailLiveActivity> open(Intent intent) {
        // setup() drives the activity through create, start and resume. By the time get() returns,
        // the fragments exist and the first requests have been issued.
        return Robolectric.buildActivity(NewsDetailLiveActivity.class,
                intent.putExtra(NewsDetailLiveActivity.ONAIR_ID, "a1").putExtra(NewsDetailLiveActivity.Q, "q")).setup();
    }

    static void until(int results) throws InterruptedException {
        until(() -> tasks.size() >= results);
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Ten-second wall-clock limit. The assertion fails the test with "timed out" instead of
        // letting it hang.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep lets the background network threads progress. idle(0) then runs the
            // callbacks they posted to the paused main looper.
            Thread.sleep(10);
            idle(0);
        }
    }

    static void idle(long ms) {
        // Advances the paused looper's clock by ms and runs everything that falls due. This is how
        // the polling delays are passed without waiting for real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String ids(List<?> rows) {
        StringBuilder s = new StringBuilder();
        for (Object row : rows) {
            // JSON.toJSON turns a bean row into a JSONObject, so any row type with an id property
            // can be listed.
            s.append(((JSONObject) JSON.toJSON(row)).getString("id")).append(' ');
        }
        return s.toString().trim();
    }

    static List<?> data(XRecyclerView list) {
        // Returns the adapter's own data list, so assertions see exactly the rows bound to the
        // screen.
        return ((BaseRecyclerAdapter<?>) list.getRecyclerView().getAdapter()).getData();
    }

    /** Pulls the list down; Robolectric draws no frame, so the spinner's animation end is called here. */
    static void pull(XRecyclerView list) throws Exception {
        // Sends 21 events: DOWN at y 10, a MOVE every 20 px, then UP at y 410. Together they make
        // a 400 px downward drag.
        for (int y = 0; y <= 400; y += 20) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y < 400 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, y + 10, 0));
        }
        // Runs the looper work queued after the release before the animation end is forced.
        idle(1000);
        // onAnimationEnd is protected on View, so it is reached through reflection.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // The header is whichever child is not the RecyclerView: index 1 if the RecyclerView comes
        // first, otherwise 0.
        end.invoke(list.getChildAt(list.getChildAt(0) == list.getRecyclerView() ? 1 : 0));
    }

    static void scrollToEnd(XRecyclerView list) {
        // 100000 px overshoots any of these lists, so the last row comes on screen and the
        // load-more path runs.
        list.getRecyclerView().scrollBy(0, 100000);
    }

    static void tap(XRecyclerView list, int row) {
        // Scrolls first and idles so the row gets laid out. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        list.getRecyclerView().scrollToPosition(row);
        idle(0);
        list.getRecyclerView().findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void informationLoadsRefreshesPagesPollsAndSorts() throws Exception {
        // Twelve items are served, but the first assertion shows only ten, one page.
        live("information.json", 12);
        NewsDetailLiveActivity act = open(new Intent()).get();
        NewsDetailLiveInformationFragment info = (NewsDetailLiveInformationFragment) act.fragments[0];
        until(2); // the load, then the first poll
        XRecyclerView list = info.rcv_content;
        // Newest first: x12 down to x3. x2 and x1 wait for the next page.
        assertEquals("x12 x11 x10 x9 x8 x7 x6 x5 x4 x3", ids(data(list)));

        live("information.json", 13);
        pull(list);
        until(4); // the refresh, then a poll
        // The refresh replaces the first page, so x13 enters at the top and x3 drops off.
        assertEquals("x13 x12 x11 x10 x9 x8 x7 x6 x5 x4", ids(data(list)));

        scrollToEnd(list);
        until(6); // the next page, then a poll
        // tasks.get(4) is the page request. Its start is the timestamp of x4, the last row shown:
        // T + 4 * 60000.
        assertTrue(tasks.get(4).getUrl().contains("start=" + (T + 4 * 60000L)));
        assertEquals("x13 x12 x11 x10 x9 x8 x7 x6 x5 x4 x3 x2 x1", ids(data(list)));

        // x14 and x15 are new, x3 moved up (shown already)
        live("information.json", 15, 3);
        // No new task after 9 seconds, but one arrives after the tenth. This pins the poll
        // interval between 9 and 10 seconds of looper time.
        idle(9000);
        assertEquals(6, tasks.size());
        idle(1000);
        until(7);
        // The poll asks the server for ascending order.
        assertTrue(tasks.get(6).getUrl().contains("asc=true"));
        // x14 and x15 are prepended. x3 keeps its old place even though its timestamp now sorts it
        // first, because its id was already shown.
        assertEquals("x15 x14 x13 x12 x11 x10 x9 x8 x7 x6 x5 x4 x3 x2 x1", ids(data(list)));

        // Child 0 of the tab bar is the information tab, the one already selected.
        View tab = ((ViewGroup) act.findViewById(R.id.news_live_tabs)).getChildAt(0);
        tab.performClick(); // the shown tab: ascending, no poll
        until(8);
        // In ascending order x3, now at minute 103, sorts near the end, so the list starts x1 x2
        // x4.
        assertEquals("x1 x2 x4", ids(data(list).subList(0, 3)));
        // Twenty seconds of looper time, a real sleep and a final drain pass with the count still
        // 8. This shows that ascending mode issues no poll.
        idle(20000);
        Thread.sleep(200);
        idle(0);
        assertEquals(8, tasks.size());
        tab.performClick(); // descending, polling again
        until(10);
        // Descending again, so x3 at minute 103 leads. The two tasks are the reload and a poll,
        // and tasks.get(9) is the poll.
        assertEquals("x3 x15 x14", ids(data(list).subList(0, 3)));
        assertTrue(tasks.get(9).getUrl().contains("asc=true"));
    }

    static String toast() {
        // Reads the text from the toast's custom view, its rtv_showText field, rather than the
        // toast's plain text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rtv_showText)).getText().toString();
    }

    @Test
    public void errorViewOnlyOverAnEmptyList() throws Exception {
        NewsDetailLiveInformationFragment info = (NewsDetailLiveInformationFragment) open(new Intent()).get().fragments[0];
        // No feed file exists yet, so both requests fail and the list stays empty.
        until(2); // no data: the load and the poll fail
        View error = info.loadingView.findViewById(R.id.ll_error);
        assertEquals(View.VISIBLE, error.getVisibility());

        live("information.json", 12);
        // Tapping the error view retries. The file now exists, so the load succeeds.
        error.performClick();
        until(4);
        assertEquals(10, data(info.rcv_content).size());
        // With rows on screen, the whole loading view is hidden.
        assertEquals(View.GONE, info.loadingView.getVisibility());

        // Deleting the file makes the next page request fail.
        new File(dir.getRoot(), "live/a1/information.json").delete();
        scrollToEnd(info.rcv_content);
        until(6);
        // A failed page keeps the ten rows and leaves the loading view hidden. Only a toast
        // reports the error.
        assertEquals(10, data(info.rcv_content).size());
        assertEquals(View.GONE, info.loadingView.getVisibility());
        assertEquals(info.getString(R.string.news_load_more_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsPageAndAReplyNeedsLoginAndReachesTheServer() throws Exception {
        live("comments.json", 12);
        NewsDetailLiveActivity act = open(new Intent()).get();
        ((ViewGroup) act.findViewById(R.id.news_live_tabs)).getChildAt(1).performClick();
        // Index 1 of fragments is the comment list, the tab that was just clicked.
        NewsDetailLiveCommentListFragment comments = (NewsDetailLiveCommentListFragment) act.fragments[1];
        XRecyclerView list = comments.rcv_content;
        // Waits on the rows shown rather than on the task count.
        until(() -> data(list).size() == 10);
        scrollToEnd(list);
        until(() -> data(list).size() == 12);
        // Both pages are merged, newest first.
        assertTrue(ids(data(list)).matches("x12 x11 .* x2 x1"));

        // With no account set, tapping a comment starts the login screen for a result instead of
        // opening the input dialog.
        tap(list, 0);
        ShadowActivity.IntentForResult login = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(act.getString(R.string.loginregister_login_path), login.intent.getData().getPath());
        // The mask keeps the low 16 bits, dropping any high bits the framework adds to a request
        // started from a fragment.
        assertEquals(4001, login.requestCode & 0xffff);
        assertNull(ShadowDialog.getLatestDialog());

        // Logs in before the result is delivered, so the result handler opens the comment input.
        XSBCoreApplication.getInstance().setAccount(new Account());
        XSBCoreApplication.getInstance().setSessionId("s1");
        shadowOf(act).receiveResult(login.intent, Activity.RESULT_OK, null);
        NewsCommentInputFragment input = (NewsCommentInputFragment) ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.news_comment_input)).setText("好评");
        input.findViewById(R.id.news_comment_send).performClick();
        // The dialog closes once the send finishes. The toast then confirms it.
        until(() -> !input.isShowing());
        assertEquals(act.getString(R.string.news_comment_sent), toast());

        comments.loadData(LoadType.FLASH);
        // The refresh shows that the sent reply reached the server and now leads the list.
        until(() -> ids(data(list)).startsWith("reply13 x12"));

        // Now logged in, so the tap opens the input dialog directly and starts no login screen.
        tap(list, 1);
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        assertTrue(input.isShowing());
    }

    static NewsDetailLiveSingleListBean row(int type, String media, String article) {
        NewsDetailLiveSingleListBean row = new NewsDetailLiveSingleListBean();
        row.type = type;
        row.media_url = media;
        row.article_url = article;
        return row;
    }

    @Test
    public void singleListOpensVideosArticlesOrSaysTheLinkIsLost() {
        // One row per case: type 4 with a media URL, type 1 with an article URL, and type 2 with
        // an empty article URL.
        ArrayList<NewsDetailLiveSingleListBean> rows = new ArrayList<>(Arrays.asList(row(4, "https://v.example/a.mp4", null),
                row(1, null, "https://vapp.cloudmedia.example/news/live_detail?id=7"), row(2, null, "")));
        NewsDetailLiveActivity act = open(new Intent().putExtra(NewsDetailLiveActivity.SINGLE_LIST, rows)).get();
        // Index 3 of fragments is the single-list tab.
        act.select(3);
        XRecyclerView list = ((NewsDetailLiveSingleListFragment) act.fragments[3]).rcv_content;

        tap(list, 0);
        Intent video = shadowOf(act).getNextStartedActivity();
        assertEquals(act.getString(R.string.news_type_NEWSVideoVertical_Path), video.getData().getPath());
        // The video row is wrapped in a NewsBean that carries its media_url as video_url.
        assertEquals("https://v.example/a.mp4", ((NewsBean) video.getParcelableExtra("news_bean")).video_url);
        assertTrue(video.getBooleanExtra("isOnlyVideoKey", false));
        tap(list, 1);
        // An article row opens its article_url unchanged as the intent data.
        assertEquals(rows.get(1).article_url, shadowOf(act).getNextStartedActivity().getDataString());
        tap(list, 2);
        // An empty link starts nothing and shows a toast instead.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals("链接丢失", toast());
    }

    @Test
    public void webTabLoadsShowsErrorsAndHandsOnResults() throws Exception {
        String link = "https://vapp.cloudmedia.example/live/page";
        // The LINK extra is the page that the web tab loads.
        ActivityController<NewsDetailLiveActivity> controller = open(new Intent().putExtra(NewsDetailLiveActivity.LINK, link));
        NewsDetailLiveActivity act = controller.get();
        act.select(2);
        NewsDetailLiveWebFragment web = (NewsDetailLiveWebFragment) act.fragments[2];
        ShadowWebView shadow = shadowOf(web.bwv_news_tab);
        assertEquals(link, shadow.getLastLoadedUrl());
        NewsJavaScriptObjectInterface bridge = web.getJavaScriptObjectInterface();
        // The object the fragment exposes is the same instance registered on the WebView under
        // NAME.
        assertTrue(bridge == shadow.getJavascriptInterface(NewsJavaScriptObjectInterface.NAME));

        Intent netChange = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The connectivity receiver is registered only while the activity is resumed.
        controller.pause();
        assertFalse(app.hasReceiverForIntent(netChange));
        controller.resume();
        assertTrue(app.hasReceiverForIntent(netChange));

        // offline error; back online it loads again
        ConnectivityManager cm = act.getSystemService(ConnectivityManager.class);
        // Keeps the real network info so it can be restored after the simulated offline error.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The proxy returns true from every method, so isForMainFrame reports a main-frame
        // request, which the error view needs.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> true);
        shadow.getWebViewClient().onReceivedError(web.bwv_news_tab, mainFrame, new WebResourceError() {
            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "offline";
            }
        });
        View error = web.lv_loading.findViewById(R.id.ll_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The network is restored and the broadcast is sent. The page reloads, so the error view
        // hides and the loading view shows again.
        act.sendBroadcast(netChange);
        idle(0);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.lv_loading.getVisibility());

        // A code of 500 hides the loading view, while 804 brings the error view back.
        web.disMissProgressError("x", 500);
        assertEquals(View.GONE, web.lv_loading.getVisibility());
        web.disMissProgressError("gone", 804);
        assertEquals(View.VISIBLE, error.getVisibility());

        // camera request via the web view
        String[] granted = new String[1];
        // The page asks for video capture. The activity requests the camera permission, and a
        // granted result is passed on through grant().
        shadow.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() {
                return null;
            }

            public String[] getResources() {
                return new String[]{RESOURCE_VIDEO_CAPTURE};
            }

            public void grant(String[] resources) {
                granted[0] = resources[0];
            }

            public void deny() {
            }
        });
        // The request code comes from the activity's own permission request and is echoed back so
        // it can be matched.
        int code = shadowOf(act).getLastRequestedPermission().requestCode;
        act.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted[0]);

        // the bridge answers the page
        bridge.requestPermissions(Manifest.permission.RECORD_AUDIO, "onMic");
        code = shadowOf(act).getLastRequestedPermission().requestCode;
        act.onRequestPermissionsResult(code, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("onMic(false)", shadow.getLastEvaluatedJavascript());
        bridge.chooseImage("onImage");
        // The chosen image's URI is handed to the page callback as a quoted string argument.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("onImage(\"content://media/1\")", shadow.getLastEvaluatedJavascript());
    }
}
