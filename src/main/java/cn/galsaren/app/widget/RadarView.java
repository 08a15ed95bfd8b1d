/*
 * Draws a five-axis radar chart: a filled disk under five dashed concentric rings, and a polygon
 * joining each data value, taken as a fraction of maxValue, along its axis. A ringed dot marks
 * every vertex, with each title beside it. onSizeChanged supplies the centre and radius, and
 * getVertexPoint fixes the five axis directions, so data and titles need at least five entries.
 * setData and setTitles only store the arrays and do not redraw. The passes in draw share and
 * change paints, so their order matters.
 */
package cn.galsaren.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.galsaren.app.R;
import cn.galsaren.app.third.util.DensityUtil;

public class RadarView extends View {

    private int sideCount = 5;// 边数
    /**
     * 72 degrees in radians, computed once from the initial sideCount.
     */
    private float angleStep = (float) (Math.PI * 2 / sideCount); // 角度步长
    private String[] titles = {"", "", "", "", ""};
    private float[] data = {0, 0, 0, 0, 0};// 对应的数据
    private float radius;// 半径
    private float maxValue = 5.0f;// 数据最大值

    private int centerX;// 中心点X
    private int centerY;// 中心点Y

    private Paint axisPaint;// 雷达轴的画笔
    private Paint areaPaint;// 覆盖区域的画笔
    private Paint labelPaint;// 文本画笔
    private Paint valuePaint;
    private Paint dotPaint;
    private Context context;

    /**
     * Field initialisers run after the superclass constructor, so getContext() already returns the
     * context here.
     */
    private int outerDotRadius = DensityUtil.dpToPx(getContext(), 15);
    private int labelTextSize = DensityUtil.dpToPx(getContext(), 26);
    private int valueTextSize = DensityUtil.dpToPx(getContext(), 13);

    public void setData(float[] data) {
        this.data = data;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public RadarView(Context context) {
        this(context, null);
        this.context = context;
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    private void initPaints() {

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(0.3f);
        axisPaint.setColor(Color.WHITE);
        axisPaint.setStyle(Paint.Style.STROKE);

        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setColor(Color.RED);
        areaPaint.setAlpha(120);
        areaPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setStyle(Paint.Style.FILL);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer division happens first, giving 40% of the shorter side rounded down: 503 px
        // gives 503 / 5 = 100, then 400 * 0.5 = 200.
        radius = Math.min(h, w) / 5 * 4 * 0.5f;
        centerX = w / 2;
        centerY = h / 2;

        postInvalidate();

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super.draw puts the chart on top of the background.
        super.draw(canvas);
        drawGrid(canvas);
        drawDataArea(canvas);
        drawDots(canvas);
        drawLabels(canvas);
    }

    // 画雷达图
    private void drawGrid(Canvas canvas) {

        Path path = new Path();
        // 绘制5个圈
        for (int i = 1; i < 6; i++) {
            //最外圈时填充颜色
            if (i == 5) {
                // By the fifth pass the path holds all five circles, radius / 5 apart. Filling it
                // paints the whole outer disk, because the nested circles share one direction.
                path.addCircle(centerX, centerY, (radius / 5f) * i, Path.Direction.CCW);
                axisPaint.setColor(ContextCompat.getColor(context, R.color.gary_fc));
                axisPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, axisPaint);
            } else {
                path.addCircle(centerX, centerY, (radius / 5f) * i, Path.Direction.CCW);
            }
        }
        //画虚线
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);

        // The same path, now stroked as dashes (5 px on, 5 px off), outlines all five rings over
        // the fill. axisPaint keeps this state, so the fill pass sets FILL again on the next draw.
        axisPaint.setPathEffect(effects);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(3f);
        axisPaint.setColor(ContextCompat.getColor(context, R.color.gary_e5));
        path.close();

        canvas.drawPath(path, axisPaint);
    }

    // 画覆盖区域
    private void drawDataArea(Canvas canvas) {
        Path path = new Path();
        for (int i = 0; i < sideCount; i++) {

            // A value equal to maxValue reaches the outer ring; 3 of 5 puts the vertex at 60% of
            // the radius.
            float percent = data[i] / maxValue; // 计算占比
            int x = getVertexPoint(i, 0, percent).x;
            int y = getVertexPoint(i, 0, percent).y;

            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }

        }
        areaPaint.setColor(ContextCompat.getColor(context, R.color.red_eb));
        areaPaint.setStrokeWidth(6f);
        // The outline is stroked first and the fill drawn over it. areaPaint is left in FILL
        // style, which drawDots relies on.
        path.close();
        areaPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, areaPaint);// 画线部分

        areaPaint.setColor(ContextCompat.getColor(context, R.color.red_80eb));
        areaPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, areaPaint);// 画填充部分
    }

    //画点
    private void drawDots(Canvas canvas) {
        for (int i = 0; i < sideCount; i++) {
            float percent = data[i] / maxValue; // 计算占比
            int x = getVertexPoint(i, 0, percent).x;
            int y = getVertexPoint(i, 0, percent).y;

            areaPaint.setColor(Color.WHITE);
            // A white 15 px circle under a 10 px coloured one leaves a 5 px white rim.
            canvas.drawCircle(x, y, 15, areaPaint);
            areaPaint.setColor(ContextCompat.getColor(context, R.color.red_ea));
            canvas.drawCircle(x, y, 10, areaPaint);
        }
    }

    //画文字
    private void drawLabels(Canvas canvas) {

        for (int i = 0; i < sideCount; i++) {
            float percent = data[i] / maxValue; // 计算占比
            int x = getVertexPoint(i, 0, percent).x;
            int y = getVertexPoint(i, 0, percent).y;
            // 每个点进行循环计算
            float f = valuePaint.measureText(titles[i]);
            if (i == 0) {
                x += 16;
                y += 10;
            } else if (i == 1) {
                x += 16;
                y += 10;
            } else if (i == 2) {
                x = (int) (x - (f + 16));
                y += 10;
            } else if (i == 3) {
                x = (int) (x - (f + 16));
                y += 10;
            } else if (i == 4) {
                y += 10;
                x += 16;
            }
            canvas.drawText(titles[i], x, y, valuePaint);// 画文本

        }

    }

    /**
     * Axis 4 points straight up. Axes 0 and 3 lie 72 degrees to either side of it, and 1 and 2 lie
     * 36 degrees to either side of straight down, giving the clockwise order 4, 0, 1, 2, 3. With
     * radius 200, percent 1 and centre (250, 250), index 0 lands at (440, 188). offset lengthens
     * the radius, and any other index returns (0, 0).
     */
    private Point getVertexPoint(int index, int offset, float percent) {
        int x = 0;
        int y = 0;
        if (index == 0) {
            x = (int) (centerX + (radius + offset) * Math.sin(angleStep) * percent);
            y = (int) (centerY - (radius + offset) * Math.cos(angleStep) * percent);
        } else if (index == 1) {
            x = (int) (centerX + (radius + offset) * Math.sin(angleStep / 2) * percent);
            y = (int) (centerY + (radius + offset) * Math.cos(angleStep / 2) * percent);
        } else if (index == 2) {
            x = (int) (centerX - (radius + offset) * Math.sin(angleStep / 2) * percent);
            y = (int) (centerY + (radius + offset) * Math.cos(angleStep / 2) * percent);
        } else if (index == 3) {
            x = (int) (centerX - (radius + offset) * Math.sin(angleStep) * percent);
            y = (int) (centerY - (radius + offset) * Math.cos(angleStep) * percent);
        } else if (index == 4) {
            x = centerX;
            y = (int) (centerY - (radius + offset) * percent);
        }
        Point point = new Point(x, y);
        return point;
    }

}
