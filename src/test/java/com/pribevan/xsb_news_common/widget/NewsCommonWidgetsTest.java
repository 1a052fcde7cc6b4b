/*
 * Draws common widgets with Robolectric's native graphics so that real pixels can be inspected. It
 * checks RoundTextDrawable's fill, outline and width after a text change, and that
 * MarqueeRecyclerView scrolls by itself on the main looper, pauses while touched and stops once
 * detached.
 */
package com.pribevan.xsb_news_common.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.adapter.NewsDetailLiveSingleListAdapter;
import com.pribevan.xsb_news.bean.NewsDetailLiveSingleListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsCommonWidgetsTest {

    /**
     * Draws a tag into a fresh transparent 100x40 bitmap. The bounds are zero, yet the assertions
     * expect paint at x 5 and beyond, so the drawable's drawn size comes from its text.
     */
    static Bitmap draw(boolean outline) {
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        RoundTextDrawable tag = new RoundTextDrawable(RuntimeEnvironment.getApplication(), "热门", Color.RED, Color.WHITE, 6, outline);
        tag.setBounds(0, 0, 0, 0);
        tag.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void roundTextDrawableDrawsItsTag() {
        Bitmap filled = draw(false);
        // The filled tag paints red at (5, 30). The outline version leaves that pixel fully
        // transparent.
        assertEquals(Color.RED, filled.getPixel(5, 30));
        int white = 0;
        // Counts pixels with a green value above 200 in the text area. The red fill has no green,
        // so only the white text counts.
        for (int x = 15; x < 50; x++) {
            for (int y = 10; y < 25; y++) {
                white += Color.green(filled.getPixel(x, y)) > 200 ? 1 : 0;
            }
        }
        assertTrue(white > 10);
        assertEquals(0, draw(true).getPixel(5, 30));

        // drawn again with a shorter text, the earlier wider tag is gone
        RoundTextDrawable tag = new RoundTextDrawable(RuntimeEnvironment.getApplication(), "热门新闻", Color.RED, Color.WHITE, 6, false);
        tag.setBounds(0, 0, 0, 0);
        tag.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
        tag.setText("热");
        tag.setBounds(0, 0, 0, 0);
        Bitmap again = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        tag.draw(new Canvas(again));
        assertEquals(Color.RED, again.getPixel(5, 30));
        assertEquals(0, again.getPixel(55, 30));
    }

    @Test
    public void marqueeScrollsWhileAttachedAndPausesOnTouch() {
        Activity act = Robolectric.setupActivity(Activity.class);
        MarqueeRecyclerView marquee = new MarqueeRecyclerView(act, null);
        marquee.setLayoutManager(new LinearLayoutManager(act));
        NewsDetailLiveSingleListAdapter adapter = new NewsDetailLiveSingleListAdapter(R.layout.news_item_detail_live_single_list);
        // Fifty rows give the list room to scroll.
        adapter.setData(new ArrayList<>(Collections.nCopies(50, new NewsDetailLiveSingleListBean())));
        marquee.setAdapter(adapter);
        act.setContentView(marquee);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 320 ms of looper time, enough for the marquee's posted scroll steps to move the offset.
        looper.idleFor(Duration.ofMillis(320));
        int scrolled = marquee.computeVerticalScrollOffset();
        assertTrue(scrolled > 0);

        // A DOWN pauses the scrolling, so the offset stays put. The UP resumes it.
        marquee.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        looper.idleFor(Duration.ofMillis(320));
        assertEquals(scrolled, marquee.computeVerticalScrollOffset());
        marquee.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        looper.idleFor(Duration.ofMillis(320));
        assertTrue(marquee.computeVerticalScrollOffset() > scrolled);

        // Replacing the content detaches the marquee, which turns isLooping off.
        act.setContentView(new View(act));
        assertFalse(marquee.isLooping);
    }
}
