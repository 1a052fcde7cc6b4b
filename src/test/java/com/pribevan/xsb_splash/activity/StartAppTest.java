/*
 * Runs the app's start path under Robolectric: splash, then MainActivity, backed by
 * BackendServer.startForApp. Splash is advanced by SPLASH_MILLIS on the main looper, and the
 * activity it starts is rebuilt from its intent. The test then waits for the tab bar, checks
 * labels, colours and selection, and prints and saves the screen. The server and its system
 * property are torn down in finally, even when an assertion fails.
 */
package com.pribevan.xsb_splash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.xsb_main.MainActivity;
import com.pribevan.xsb_main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

/**
 * The README's start command: the app with the backend stand-in, splash, then the home page;
 * prints what the screen shows and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    /**
     * Up to 500 rounds, each draining the main looper and sleeping 20 ms, about ten seconds in
     * all. The last assertion fails if the condition is still false.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void splashHandsOverToHomeTabs() throws Exception {
        BackendServer server = BackendServer.startForApp();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Advancing the looper by SPLASH_MILLIS runs the splash screen's delayed hand-off,
            // which finishes it and starts the next activity.
            ShadowLooper.idleMainLooper(SplashActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
            assertTrue(splash.isFinishing());
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Built from the intent the splash actually started, so any extras it set reach
            // MainActivity.
            final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            final ViewGroup bar = main.findViewById(R.id.start_main_tabs);
            // The tabs are filled in after setup, so the test waits for them.
            waitFor(() -> bar.getChildCount() > 0);
            ViewGroup tabs = (ViewGroup) bar.getChildAt(0);
            assertEquals("[新闻, 本地, 短视频, 服务, 我的]", texts(tabs).toString());
            TextView first = (TextView) tabs.getChildAt(0);
            TextView third = (TextView) tabs.getChildAt(2);
            // The first tab starts selected in 0xffff3b35, while the others are black. The click
            // below moves both the colour and the selection.
            assertEquals(0xffff3b35, first.getCurrentTextColor());
            assertEquals(0xff000000, third.getCurrentTextColor());
            third.performClick();
            assertTrue(third.isSelected() && !first.isSelected());
            assertEquals(0xffff3b35, third.getCurrentTextColor());
            TextView content = main.findViewById(R.id.start_main_content);
            // The content text follows the selected tab's label.
            assertTrue(content.getText().toString().startsWith("短视频"));
            ShadowLooper.idleMainLooper();
            System.out.println("Screen:");
            for (String line : texts(main.getWindow().getDecorView())) {
                System.out.println("  " + line);
            }
            View decor = main.getWindow().getDecorView();
            // The decor view has its size from the layout pass during setup. NATIVE graphics mode
            // makes draw() produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // FileOutputStream throws if target/ does not exist under the working directory.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            server.stop();
            // Cleared so later tests in the same JVM do not reach a stopped server.
            System.clearProperty(BackendServer.BASE_URL_SETTING);
        }
    }

    private static List<String> texts(View view) {
        // Depth-first over the view tree. Newlines inside a label become two spaces, so each
        // TextView prints on one line.
        List<String> list = new ArrayList<>();
        if (view instanceof TextView) {
            list.add(((TextView) view).getText().toString().replace("\n", "  "));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }
}
