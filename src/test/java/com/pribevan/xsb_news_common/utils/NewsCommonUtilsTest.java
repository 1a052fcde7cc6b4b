/*
 * Checks the static helpers of NewsCommonUtils with the real XSBCoreApplication, so login state
 * and activity launches behave as in the app. It covers number and time formatting, routing of
 * news items to a page path, login gating, launching the preview video screen, fsize parsing, the
 * category check and setVisibility across threads.
 */
package com.pribevan.xsb_news_common.utils;

import static com.pribevan.xsb_news_common.utils.NewsCommonUtils.*;
import static java.util.Calendar.DAY_OF_YEAR;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_news_common.bean.NewsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsCommonUtilsTest {

    @Test
    public void countsAndTimes() {
        // The cases fix the rounding. 12345 gives one decimal, 1.2万. 100000 gives 10万 with no
        // trailing .0, and 123456 gives 12万 with the decimal dropped. The same pattern holds for
        // 亿.
        assertEquals("1.2万", parserLongNum(12345));
        assertEquals("10万", parserLongNum(100000));
        assertEquals("12万", parserLongNum(123456));
        assertEquals("1.5亿", parserLongNum(150000000));
        assertEquals("25亿", parserLongNum(2500000000L));
        // Values large enough to shorten gain a trailing +, while 500 comes back unchanged.
        assertEquals("1.2万+", parserLongNumGenera(12345));
        assertEquals("500", parserLongNumGenera(500));

        long now = System.currentTimeMillis();
        // A zero time yields null, not text.
        assertNull(displayTimeByMS(0));
        assertEquals("刚刚", displayTimeByMS(now - 30000));
        // 301000 ms is 5 minutes 1 second. The result shows whole minutes.
        assertEquals("5分钟前", displayTimeByMS(now - 301000));
        Calendar today = Calendar.getInstance();
        Calendar before = Calendar.getInstance();
        // 3700000 ms is just over an hour back. The expected prefix depends on whether that moment
        // is still today, so the test also holds near midnight.
        before.setTimeInMillis(now - 3700000);
        String hm = String.format(" %d:%02d", before.get(Calendar.HOUR_OF_DAY), before.get(Calendar.MINUTE));
        assertEquals((before.get(DAY_OF_YEAR) == today.get(DAY_OF_YEAR) ? "今天" : "昨天") + hm, displayTimeByMS(now - 3700000));
        int year = today.get(Calendar.YEAR) - 2;
        // A time two years back gives a full date and no clock time.
        assertEquals(year + "年1月5日", displayTimeByMS(new GregorianCalendar(year, 0, 5, 8, 3).getTimeInMillis()));
        long t = new GregorianCalendar(2020, 0, 2, 3, 4, 5).getTimeInMillis();
        assertEquals("2020年1月2日", displayTimeByMS_YMD(t));
        // Month, day and hour are not padded, while minutes and seconds are padded to two digits.
        assertEquals("2020-1-2 3:04:05", displayTimeByMS_YMDHHMMSS(t));
        // 3723000 ms is 1 h 2 min 3 s, and each field is padded to two digits.
        assertEquals("01:02:03", millisToStringShort(3723000));
        assertEquals("00:00:00", millisToStringShort(0));
        // 3725 seconds is 62 min 5 s. Minutes are not folded into hours.
        assertEquals("62:05", getStringForTime(3725));
    }

    @Test
    public void jumpsLoginAndPreview() {
        NewsBean bean = new NewsBean();
        bean.url = "https://h.example/news/detail?vr=true";
        bean.list_type = 108;
        bean.video_url = "https://v.example/a.mp4";
        // list_type 108 with a vr query and a video_url routes to /news/video_vertical, keeping
        // the query. The bean itself rides in the returned Bundle.
        assertEquals("https://h.example/news/video_vertical?vr=true", getNewsJump(bean).second);
        assertSame(bean, getNewsJump(bean).first.getParcelable("news_bean"));
        bean.url = "https://h.example/news/detail";
        // Without the vr query but with a video_url, the original URL is kept.
        assertEquals(bean.url, getNewsJump(bean).second);
        bean.video_url = "";
        // With no vr query and an empty video_url, the route becomes the vertical video path.
        assertEquals("https://h.example/news/video_vertical", getNewsJump(bean).second);
        bean.list_type = 0;
        // With list_type 0 the URL is returned as is.
        assertEquals(bean.url, getNewsJump(bean).second);
        assertEquals("", getVrPath(Uri.parse("https://h.example"), bean));

        Activity act = Robolectric.setupActivity(Activity.class);
        // With no session, the call returns false and starts the login route for a result with the
        // caller's request code.
        assertFalse(checkLogin(act, 9));
        IntentForResult login = shadowOf(act).getNextStartedActivityForResult();
        assertEquals("/login/main", login.intent.getData().getPath());
        assertEquals(9, login.requestCode);
        XSBCoreApplication.getInstance().setAccount(new Account());
        XSBCoreApplication.getInstance().setSessionId("s");
        // Cleared so the null check below only sees what the logged-in call starts.
        shadowOf(act).clearNextStartedActivities();
        assertTrue(checkLogin(act, 9));
        assertNull(shadowOf(act).getNextStartedActivity());

        View view = new View(act);
        toPreviewVideoActivity(act, "/news/video_vertical", view, bean);
        // The bean overload starts a plain activity carrying the bean.
        assertSame(bean, shadowOf(act).getNextStartedActivity().getParcelableExtra(TO_PreviewVideoActivityNewsBeanKey));
        // The path-and-code overload starts for a result with that code. It passes the local path
        // and a show-right flag of -1.
        toPreviewVideoActivity(act, "/news/video_vertical", view, "/sdcard/v.mp4", 7);
        IntentForResult local = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(7, local.requestCode);
        assertEquals("/sdcard/v.mp4", local.intent.getStringExtra(COMMUNITY_VIDEO_URI_KEY));
        assertEquals(-1, local.intent.getIntExtra(COMMUNITY_VIDEO_URI_SHOW_RIGHT_KEY, 0));
        shadowOf(act).clearNextStartedActivities();
        // An unknown route starts nothing.
        toPreviewVideoActivity(act, "/no/route", view, bean);
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void videoSizeLocalNumberAndVisibility() throws Exception {
        assertEquals(123L, getVideoSizeBytes("http://v.example/a.mp4?fsize=123"));
        // A value that is not a number gives 0.
        assertEquals(0L, getVideoSizeBytes("http://v.example/a.mp4?fsize=big"));
        NewsBean bean = new NewsBean();
        // A new bean has no category_code and is not matched. A code such as difanghao_hz is
        // matched.
        assertFalse(isDiFangHao(bean));
        bean.category_code = "difanghao_hz";
        assertTrue(isDiFangHao(bean));

        Activity act = Robolectric.setupActivity(Activity.class);
        View v = new View(act);
        act.setContentView(v);
        assertSame(v, setVisibility(v, View.GONE));
        assertEquals(View.GONE, v.getVisibility());
        // Called from another thread, the change is posted to the main looper. It only takes
        // effect once the looper is idled.
        Thread other = new Thread(() -> setVisibility(v, View.VISIBLE));
        other.start();
        other.join();
        assertEquals(View.GONE, v.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, v.getVisibility());
        // A null view is passed through as null.
        assertNull(setVisibility(null, View.GONE));
    }
}
