/*
 * Checks that MotionPagerAdapter builds one page per motion code, each page with its title and a
 * running frame animation. Pages are collected into a title-to-resource map, so the test does not
 * depend on the order of the pager's children.
 */
package com.brivono.liveness.motion.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivono.liveness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MotionPagerAdapterTest {
    @Test
    public void showsOnePagePerCodeWithTitleAndRunningAnimation() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewPager pager = new ViewPager(activity);
        // With the current item at 0, an offscreen limit of 4 keeps all five pages attached, so
        // the loop below sees every one.
        pager.setOffscreenPageLimit(4);
        activity.setContentView(pager);
        // Code 9 matches no known motion; the empty-title entry below covers it.
        pager.setAdapter(new MotionPagerAdapter(new int[]{0, 1, 2, 3, 9}));
        // Runs the main-looper work queued by setting the adapter before the pages are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, Integer> pages = new HashMap<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            AnimationDrawable image = (AnimationDrawable) ((ImageView) page.findViewById(R.id.img_image)).getDrawable();
            assertTrue(image.isRunning());
            // getCreatedFromResId gives the drawable resource that the animation was inflated
            // from.
            pages.put(((TextView) page.findViewById(R.id.txt_title)).getText().toString(), shadowOf(image).getCreatedFromResId());
        }
        Map<String, Integer> expected = new HashMap<>();
        expected.put(activity.getString(R.string.common_blink), R.drawable.common_img_blink);
        expected.put(activity.getString(R.string.common_mouth), R.drawable.common_img_mouth);
        expected.put(activity.getString(R.string.common_yaw), R.drawable.common_img_yaw);
        expected.put(activity.getString(R.string.common_nod), R.drawable.common_img_nod);
        // an unknown code keeps the layout's own title and animation
        expected.put("", R.drawable.common_img_blink);
        // Equal maps mean every expected title appeared, each paired with its own animation
        // resource.
        assertEquals(expected, pages);
    }
}
