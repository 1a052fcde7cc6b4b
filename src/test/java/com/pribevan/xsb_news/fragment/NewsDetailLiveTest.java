package com.pribevan.xsb_news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.core.network.BaseTask;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailLiveInformationBean;
import com.pribevan.xsb_news.bean.NewsDetailLiveSingleListBean;
import com.pribevan.xsb_news.activity.NewsDetailLiveActivity;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = NewsDetailLiveTest.App.class)
public class NewsDetailLiveTest {
    static final long T = 1765850400000L;
    static final List<BaseTask> tasks = new ArrayList<>();

    /** Logs each result the app hands to a screen. */
    public static class App extends XSBCoreApplication {
        @Override
        public <V> boolean isInterceptResponse(BaseTask task, V response, int code, boolean isSuccess, Object... args) {
            tasks.add(task);
            return false;
        }
    }

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    BackendServer server;

    @Before
    public void start() throws Exception {
        tasks.clear();
        server = new BackendServer(dir.getRoot()).start();
        System.setProperty(XSBCoreApplication.BASE_URL_SETTING, server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Items x1..xn of live a1, minute i; the newest ones moved after all others. */
    void live(String file, int n, int... newest) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 1; i <= n; i++) {
            int minute = Arrays.binarySearch(newest, i) >= 0 ? 100 + i : i;
            items.add(new JSONObject().fluentPut("id", "x" + i).fluentPut("content", "c" + i)
                    .fluentPut("publish_timestamp", T + minute * 60000L).fluentPut("sort_number", "" + i));
        }
        File f = new File(dir.getRoot(), "live/a1/" + file);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), items.toJSONString().getBytes("UTF-8"));
    }

    static ActivityController<NewsDetailLiveActivity> open(Intent intent) {
        return Robolectric.buildActivity(NewsDetailLiveActivity.class,
                intent.putExtra(NewsDetailLiveActivity.ONAIR_ID, "a1").putExtra(NewsDetailLiveActivity.Q, "q")).setup();
    }

    static void until(int results) throws InterruptedException {
        until(() -> tasks.size() >= results);
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String ids(List<?> rows) {
        StringBuilder s = new StringBuilder();
        for (Object row : rows) {
            s.append(row instanceof NewsCommentBean ? ((NewsCommentBean) row).content : ((NewsDetailLiveInformationBean) row).id).append(' ');
        }
        return s.toString().trim();
    }

    static List<?> data(XRecyclerView list) {
        return ((BaseRecyclerAdapter<?>) list.getRecyclerView().getAdapter()).getData();
    }

    /** Pulls the list down; Robolectric draws no frame, so the spinner's animation end is called here. */
    static void pull(XRecyclerView list) throws Exception {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(list.getChildAt(list.getChildAt(0) == list.getRecyclerView() ? 1 : 0));
    }

    static void scrollToEnd(XRecyclerView list) {
        list.getRecyclerView().scrollBy(0, 100000);
    }

    static void tap(XRecyclerView list, int row) {
        list.getRecyclerView().findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void informationLoadsRefreshesPagesPollsAndSorts() throws Exception {
        live("information.json", 12);
        NewsDetailLiveInformationFragment info = (NewsDetailLiveInformationFragment) open(new Intent()).get().fragments[0];
        until(2); // the load, then the first poll
        XRecyclerView list = info.rcv_content;
        assertEquals("x12 x11 x10 x9 x8 x7 x6 x5 x4 x3", ids(data(list)));
        assertEquals(View.GONE, info.loadingView.getVisibility());

        live("information.json", 13);
        pull(list);
        until(4); // the refresh, then a poll
        assertEquals("x13 x12 x11 x10 x9 x8 x7 x6 x5 x4", ids(data(list)));

        scrollToEnd(list);
        until(6); // the next page, then a poll
        assertTrue(tasks.get(4).getUrl().contains("start=" + (T + 4 * 60000L)));
        assertEquals(13, new HashSet<>(data(list)).size());
        assertEquals(13, data(list).size());

        // x14 is new; x3 was moved to the newest place and is shown already
        live("information.json", 14, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(6, tasks.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(7);
        assertTrue(tasks.get(6).getUrl().contains("asc=true"));
        assertEquals("x14 x13 x12", ids(data(list).subList(0, 3)));
        assertEquals(14, new HashSet<>(data(list)).size());
        assertEquals(14, data(list).size());

        info.sort();
        until(8);
        assertEquals("x1 x2 x4", ids(data(list).subList(0, 3)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, tasks.size());
    }
}
