/*
 * Draws a countdown badge: a filled circle sized to the view's width, with the remaining whole
 * seconds as text near its middle. Sizes and colours come from the CircleTimeView styled
 * attributes, which init reads once into fields and then copies into two Paint objects, so
 * changing a field later does not affect drawing. A controller drives the view through the
 * TimerView methods: setElapsed turns elapsed seconds into the remaining count and invalidates,
 * and onDraw paints the current text.
 */
package com.brivono.liveness.motion.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivono.liveness.R;

public class CircleTimeView extends View implements TimerView {
    private static final int DEFAULT_MAX_TIME = 10;
    private static final int DEFAULT_CIRCLE_WIDTH = 7;
    private static final int DEFAULT_TEXT_SIZE = 20;
    private static final int DEFAULT_CIRCLE_COLOR = Color.argb(235, 74, 138, 255);
    private static final int DEFAULT_TEXT_COLOR = Color.argb(255, 255, 255, 255);
    /**
     * This is a field initializer, so it runs after the View constructor and before init, and
     * readAttributes can already scale by it.
     */
    private final float density = this.getResources().getDisplayMetrics().density;
    private int maxTime = DEFAULT_MAX_TIME;
    private float circleWidth = DEFAULT_CIRCLE_WIDTH;
    private float textSize = DEFAULT_TEXT_SIZE;
    private int circleColor = DEFAULT_CIRCLE_COLOR, textColor = DEFAULT_TEXT_COLOR;
    private String text = "";
    private Paint circlePaint, textPaint;
    private RectF circleBounds = new RectF();

    public CircleTimeView(Context context) {
        super(context);
        this.init(null, 0);
    }

    public CircleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs, 0);
    }

    public CircleTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(attrs, defStyle);
    }

    /**
     * All three constructors end here; with null attrs, each getInt below falls back to the
     * default passed to it.
     */
    private void init(AttributeSet attrs, int defStyle) {
        TypedArray arr = this.getContext().obtainStyledAttributes(attrs, R.styleable.CircleTimeView, defStyle, 0);
        this.readAttributes(arr);
        this.initPaints();

        if (arr != null)
            arr.recycle();
    }

    private void readAttributes(TypedArray arr) {
        // Attribute sizes are whole dp values scaled to pixels and truncated: a width of 7 at
        // density 2.75 gives 19.25, stored as 19.
        this.circleWidth = (int) (arr.getInt(R.styleable.CircleTimeView_circle_width, DEFAULT_CIRCLE_WIDTH) * this.density);
        this.maxTime = arr.getInt(R.styleable.CircleTimeView_circle_max_time, DEFAULT_MAX_TIME);
        this.textSize = (int) (arr.getInt(R.styleable.CircleTimeView_circle_text_size, DEFAULT_TEXT_SIZE) * this.density);

        // The default colour is used when the attribute is missing or does not parse.
        String colorString = arr.getString(R.styleable.CircleTimeView_circle_color);
        // Colours arrive as strings in Color.parseColor form, such as "#4A8AFF" or "red".
        if (colorString != null) {
            try {
                this.circleColor = Color.parseColor(colorString);
            } catch (IllegalArgumentException unparsable) {
                this.circleColor = DEFAULT_CIRCLE_COLOR;
            }
        }

        colorString = arr.getString(R.styleable.CircleTimeView_circle_text_color);
        if (colorString != null) {
            try {
                this.textColor = Color.parseColor(colorString);
            } catch (IllegalArgumentException unparsable) {
                this.textColor = DEFAULT_TEXT_COLOR;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.updateBounds();

        // The centre is the middle of the view and the radius is half its width, so a view taller
        // than it is wide leaves space above and below the disc.
        canvas.drawCircle(this.getWidth() / 2f, this.getHeight() / 2, this.getWidth() / 2f, this.circlePaint);

        Rect textBounds = new Rect();
        // The text bounds are measured on every draw, so the offsets below follow the current
        // number of digits.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The x origin moves left by two thirds of the text width and the baseline drops by half
        // the text height, which places the digits around the view's middle.
        canvas.drawText(text, getWidth() / 2f - textBounds.width() / 1.5f, this.getHeight() / 2 + textBounds.height() / 2, this.textPaint);
    }

    private void initPaints() {
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setColor(this.circleColor);
        this.circlePaint.setStrokeWidth(this.circleWidth);
        this.circlePaint.setStyle(Paint.Style.FILL);

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(this.textSize);
    }

    private void updateBounds() {
        this.circleBounds.top = this.circleWidth;
        this.circleBounds.left = this.circleWidth;
        this.circleBounds.bottom = this.getHeight() - this.circleWidth;
        this.circleBounds.right = this.getWidth() - this.circleWidth;
    }

    @Override
    public int getMaxTime() {
        return this.maxTime;
    }

    public void setMaxTime(int time) {
        this.maxTime = time;
    }

    @Override
    public void setElapsed(float elapsedSeconds) {
        // Elapsed time is truncated, not rounded: with maxTime 10 and 3.9 seconds elapsed, the
        // badge reads "7".
        this.text = String.valueOf(this.maxTime - (int) elapsedSeconds);
        this.invalidate();
    }

    @Override
    public void hide() {
        this.setVisibility(GONE);
    }

    @Override
    public void show() {
        this.setVisibility(VISIBLE);
    }
}
