/*
 * Draws a circular progress indicator sized from the view's width alone. It paints a background
 * ring and an optional centre fill, then the whole percentage as text in ring style. Last comes
 * the progress sweep from startAngle, as a ring arc or a filled pie. setProgress clamps the value
 * and redraws through postInvalidate, which may be called off the UI thread, and it is
 * synchronized with the max accessors. The colour and size setters only store values, which show
 * at the next redraw.
 */
package cn.galsaren.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cn.galsaren.app.R;

public class RoundProgressBar extends View {

    private Paint paint = new Paint();
    /**
     * 第一圈的颜色
     */
    private int circleColor;
    /**
     * 第二圈的颜色
     */
    private int circleProgressColor;
    /**
     * 中间的进度位置的颜色
     */
    private int textColor;
    /**
     * 中间的进度数据值大小
     */
    private float textSize;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 最大进度
     */
    private int max;
    /**
     * 当前进度
     */
    private int progress;
    /**
     * 是否显示中间的进度
     */
    private boolean textVisible;

    // 0: 空心圆环, 1: 实心扇形
    private int style;

    //圆环开始角度
    private int startAngle;
    //圆形中心颜色
    private int centerFillColor;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Indices are positions in the RoundProgressBar styleable array; each call returns its
        // default when the attribute is absent.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(2, Color.RED);
        circleProgressColor = mTypedArray.getColor(3, Color.GREEN);
        textColor = mTypedArray.getColor(6, Color.GREEN);
        // Dimension defaults are raw pixels: 15 px text and a 5 px ring.
        textSize = mTypedArray.getDimension(7, 15);
        roundWidth = mTypedArray.getDimension(4, 5);
        max = mTypedArray.getInteger(0, 100);
        textVisible = mTypedArray.getBoolean(8, true);
        // 0 draws a ring arc and 1 a filled pie; any other value draws no progress.
        style = mTypedArray.getInt(9, 0);
        // Canvas angles run clockwise from 3 o'clock, so -90 starts at 12 o'clock.
        startAngle = mTypedArray.getInt(1, -90);
        centerFillColor = mTypedArray.getColor(5, Color.TRANSPARENT);

        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        int width = this.getWidth();

        int center = width / 2;
        // Half the stroke is subtracted so the ring's outer edge meets the view edge. Width 200
        // and ring 10 give centre 100 and radius 95, painting from 90 to 100.
        int radius = (int) (center - roundWidth / 2);//圆环的半径

        paint.setColor(circleColor);  //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环宽度
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);


        if (centerFillColor != Color.TRANSPARENT) {
            paint.setAntiAlias(true);
            paint.setColor(centerFillColor);
            paint.setStyle(Paint.Style.FILL);
            // The fill reaches the ring's centre line, so it covers the inner half of the ring
            // drawn before it.
            canvas.drawCircle(center, center, radius, paint);
        }

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        // Truncates, so 2 of 3 shows 66%. Because the division is in floats, zero progress of zero
        // max gives NaN, which casts to 0 and hides the text.
        int percent = (int) (((float) progress / (float) max) * 100);//中间的文字

        float textWidth = paint.measureText(percent + "%");//文字的长度

        if (this.textVisible && percent != 0 && style == 0) {
            // The x position centres the measured text, and adding half the text size to the
            // baseline roughly centres it vertically.
            canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, paint);

        }

        paint.setStrokeWidth(roundWidth); //设置圆环宽度
        paint.setColor(circleProgressColor);

        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        switch (style) {
            case 0: {
                paint.setStyle(Paint.Style.STROKE);
                // Integer sweep; for example, 33 of 100 gives 118°. A zero max draws no arc.
                canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, false, paint);
                break;
            }
            case 1: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0 && max != 0) {
                    // useCenter true joins the arc to the centre, making a pie.
                    canvas.drawArc(oval, startAngle, 360 * progress / max, true, paint);
                }
                break;
            }
        }
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // Zero is accepted, and onDraw then draws no arc. Lowering max leaves the stored progress
        // as it is.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values over max are clamped: 150 with max 100 stores 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
