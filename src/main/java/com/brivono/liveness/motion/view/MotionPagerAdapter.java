/*
 * Supplies ViewPager pages that demonstrate facial motions, one page per entry in the type array.
 * Each page is a freshly inflated layout whose title and animated image are chosen from the type
 * code. The page view itself is the item key, which is why destroyItem casts it back to a View and
 * isViewFromObject compares by identity.
 */
package com.brivono.liveness.motion.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivono.liveness.R;

import java.util.Arrays;

public class MotionPagerAdapter extends PagerAdapter {
    private int[] types;

    public MotionPagerAdapter(int[] types) {
        // The array is copied, so later changes to the caller's array don't change page order or
        // count.
        this.types = Arrays.copyOf(types, types.length);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        View view = View.inflate(context, R.layout.common_view_motion, null);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        ImageView imgImage = view.findViewById(R.id.img_image);
        // Codes map 0 to blink, 1 to mouth, 2 to yaw and 3 to nod; any other code leaves the
        // layout's own title and image.
        switch (types[position]) {
            case 0: {
                txtTitle.setText(context.getString(R.string.common_blink));
                imgImage.setImageResource(R.drawable.common_img_blink);
                break;
            }

            case 1: {
                txtTitle.setText(context.getString(R.string.common_mouth));
                imgImage.setImageResource(R.drawable.common_img_mouth);
                break;
            }

            case 2: {
                txtTitle.setText(context.getString(R.string.common_yaw));
                imgImage.setImageResource(R.drawable.common_img_yaw);
                break;
            }

            case 3: {
                txtTitle.setText(context.getString(R.string.common_nod));
                imgImage.setImageResource(R.drawable.common_img_nod);
                break;
            }
        }

        // The cast requires each chosen image resource to be an AnimationDrawable, and start plays
        // its frames.
        AnimationDrawable animationDrawable = (AnimationDrawable) imgImage.getDrawable();
        animationDrawable.start();
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return this.types == null ? 0 : this.types.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
