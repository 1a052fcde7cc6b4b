/*
 * Draws a short text tag on a rounded rectangle background that is filled, or only outlined for
 * dynamic list items. Text size defaults to 10 dp and can be reduced from a given size through
 * setTextSize. The rectangle is built only by one of the setBounds methods; until then draw paints
 * nothing and the intrinsic size is 100x60. Each measurement and draw reapplies the shared
 * FontHolder typeface.
 */
package com.pribevan.xsb_news_common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextPaint;

import com.pribevan.utils.ScreenUtils;
import com.pribevan.utils.FontHolder;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news_common.R;

public class RoundTextDrawable extends Drawable {
    /**
     * When this resource flag is false, the top-right corner uses three times the radius.
     */
    private boolean news_isListTagSameRadio;
    private Context context;
    private final Path mPath = new Path();
    private RectF rectF;
    private Paint mPaint;
    private Paint mBg_Paint;
    float radio = 3, textSize;
    private float nowTextSize = 40;
    private String text;

    public RoundTextDrawable(Context context, String s, int backgroundColor, int textColor, float radio, boolean isListDynamic) {
        news_isListTagSameRadio = context.getResources().getBoolean(R.bool.news_isListTagSameRadio);
        this.context = context;
        this.radio = radio;
        text = s;
        nowTextSize = ScreenUtils.dip2px(context, 10);
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(textColor);
        mPaint.setTextSize(nowTextSize);
        //设置新字体
        Typeface typeface = FontHolder.getInstance(context.getApplicationContext()).getTypeface();
        if (typeface != null) {
            mPaint.setTypeface(typeface);
        }
        mBg_Paint = new Paint();
        mBg_Paint.setAntiAlias(true);
        // Dynamic list tags are drawn as an outline with a stroked paint; all others are filled.
        mBg_Paint.setStyle(isListDynamic ? Paint.Style.STROKE : Paint.Style.FILL);
        mBg_Paint.setColor(backgroundColor);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The given top and bottom are ignored. With a text width of 40 and text size 30, the
        // rectangle is (left, 8, 70, 55) and the bounds are (0, 8, 90 - left, 0).
        rectF = new RectF(left, 8, getTextWidth() + 30, nowTextSize + 25);
        super.setBounds(0, 8, (int) (getTextWidth() + 50 - left), 0);
    }


    public void setBounds() {
        float textWidth = getTextWidth();
        // The bottom edge is the textSize field, so setTextSize should be called first; otherwise
        // it stays 0.
        rectF = new RectF(2, 7, 30 + textWidth, textSize);
        super.setBounds(0, 0, (int) (textWidth + 50), 0);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (rectF != null) {
            // Eight values give x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, in that order.
            float[] radiuss = {radio, radio, news_isListTagSameRadio ? radio : radio * 3, news_isListTagSameRadio ? radio : radio * 3, radio, radio, radio, radio};
            mPath.reset();
            mPath.addRoundRect(rectF, radiuss, Path.Direction.CW);
            canvas.drawPath(mPath, mBg_Paint);
            // The text is centred within the rectangle's width as an offset from 0, not from
            // rectF.left. The baseline sits half a text size below the vertical middle.
            float tx = (rectF.right - rectF.left) / 2 - getTextWidth() / 2;
            float ty = (rectF.bottom - rectF.top) / 2 + nowTextSize / 2;
            Typeface typeface = FontHolder.getInstance(context.getApplicationContext()).getTypeface();
            if (typeface != null)
                mPaint.setTypeface(typeface);
            canvas.drawText(text, tx + 3, ty + 1.5f, mPaint);
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        {
            Resources resources = XSBCoreApplication.getInstance().getResources();
            float dimension = resources.getDimension(R.dimen.news_homeHeaderBannerTitleTextSize);
            // The drawn size is smaller than the requested one: by 22 when it exceeds the
            // banner-title dimension and by 15 otherwise. For example, 50 above that dimension
            // gives 28.
            nowTextSize = textSize - (textSize > dimension ? 22 : 15);
        }
        mPaint.setTextSize(nowTextSize);
    }

    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        // A null text is treated as empty, and the drawable is redrawn only when the text actually
        // changes.
        if (!text.equals(this.text)) {
            this.text = text;
            invalidateSelf();
        }
    }

    private float getTextWidth() {
        Typeface typeface = FontHolder.getInstance(context.getApplicationContext()).getTypeface();
        if (typeface != null)
            mPaint.setTypeface(typeface);
        return mPaint.measureText(text);
    }

    @Override
    public int getIntrinsicWidth() {
        return rectF == null ? 100 : (int) (rectF.right - rectF.left);
    }

    @Override
    public int getIntrinsicHeight() {
        return rectF == null ? 60 : (int) (rectF.bottom - rectF.top);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter apply only to the text paint; the background paint keeps its
        // colour.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
