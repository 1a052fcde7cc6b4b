/*
 * These Robolectric tests drive a CountdownController over a CircleTimeView inflated from the
 * countdown layout. They move the main looper's fake clock forward and read what the view paints.
 * drawn renders the view onto a recording Canvas that keeps the circle's colour and the text, its
 * colour and its size. runFor combines both steps: it advances time, then returns the shown text.
 */
package com.brivono.liveness.motion.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.brivono.liveness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountdownControllerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final CircleTimeView view = (CircleTimeView) LayoutInflater.from(app).inflate(R.layout.common_view_countdown, null);
    private final CountdownController controller = new CountdownController(view);
    /**
     * Counts how many times the listener reports that the countdown finished.
     */
    private int finished;

    // circle colour, text, text colour, text size
    private static Object[] drawn(View v) {
        // A slot stays null when nothing of that kind is drawn.
        Object[] out = new Object[4];
        v.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                out[0] = paint.getColor();
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out[1] = text;
                out[2] = paint.getColor();
                out[3] = paint.getTextSize();
            }
        });
        return out;
    }

    private String runFor(long ms) {
        // Runs every main-looper task that falls due within ms of fake time; this is what moves
        // the countdown forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return (String) drawn(view)[1];
    }

    @Test
    public void countsDownWholeSecondsAndFinishes() {
        controller.setListener(() -> finished++);
        controller.start();
        // Right after start the view shows 3. After 1200 ms one whole second has passed, so it
        // shows 2. At 3200 ms it has reached 0.
        assertEquals("3", runFor(0));
        assertEquals("2", runFor(1200));
        assertEquals("0", runFor(2000));
        // Finishing calls the listener exactly once and hides the view.
        assertEquals(1, finished);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void pauseHoldsAndOnlyAPausedTimerResumesAtFullLength() {
        controller.setRunning(false);
        // setRunning(false) before any start leaves the text empty, because nothing is counting.
        assertEquals("", runFor(500));
        controller.start();
        runFor(1200);
        // At 1200 ms the view shows 2, and pausing holds it there even after another 5000 ms.
        controller.pause();
        assertEquals("2", runFor(5000));
        // On a paused timer, setRunning(false) restarts at the full 3 seconds.
        controller.setRunning(false);
        assertEquals("3", runFor(0));
        controller.stop();
        // After stop, letting time pass leaves the view hidden, and a fresh start makes it visible
        // again.
        runFor(5000);
        assertEquals(View.GONE, view.getVisibility());
        controller.start();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void colourAttributesParseOrFallBack() {
        // With the layout's attributes and before start, the view draws a red circle and empty
        // white text of size 30.
        assertArrayEquals(new Object[]{0xffff0000, "", 0xffffffff, 30f}, drawn(view));
        // Colour strings that do not parse fall back to the same values a view gets with no
        // attributes: circle 0xeb4a8aff, white text, size 20.
        CircleTimeView unparsed = new CircleTimeView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circle_color, "blue-ish").addAttribute(R.attr.circle_text_color, "white-ish").build());
        assertArrayEquals(new Object[]{0xeb4a8aff, "", 0xffffffff, 20f}, drawn(unparsed));
        CircleTimeView plain = new CircleTimeView(app);
        assertArrayEquals(new Object[]{0xeb4a8aff, "", 0xffffffff, 20f}, drawn(plain));
        // A view built without attributes has a maximum time of 10.
        assertEquals(10, plain.getMaxTime());
    }
}
