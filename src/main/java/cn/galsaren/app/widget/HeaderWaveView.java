/*
 * Renders a water wave. On each size change it paints two phase-shifted sine waves into a bitmap
 * and wraps it in a horizontally repeating BitmapShader. Each draw fills the view through that
 * shader, moved by a matrix. The shift, water-level and amplitude ratios only change that matrix,
 * so animating them never rebuilds the bitmap, and their setters invalidate only on a real change.
 * Nothing is drawn until setShowWave(true) and a first size change have both happened.
 */
package cn.galsaren.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class HeaderWaveView extends View {

    public static final int BACK_WAVE_COLOR = Color.parseColor("#40b7d28d");

    public static final int FRONT_WAVE_COLOR = Color.parseColor("#80b7d28d");

    private float amplitudeRatio = 0.05f;

    private float waveLengthRatio = 1.0f;

    private float waterLevelRatio = 0.5f;

    private float waveShiftRatio = 0f;

    private int frontWaveColor = BACK_WAVE_COLOR;

    private int backWaveColor = FRONT_WAVE_COLOR;

    private int waveColor = FRONT_WAVE_COLOR;

    private double angularFrequency;

    private float amplitude;

    private float centerY;

    private float viewWidth;

    private boolean showWave;

    private BitmapShader waveShader;

    private Matrix shaderMatrix;

    private Paint paint;

    public HeaderWaveView(Context context) {
        super(context);
        initPaint();
    }

    public HeaderWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HeaderWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        shaderMatrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    /**
     * Adds the water level, height * waterLevelRatio (the centre line that onDraw's translate
     * produces), to the scaled amplitude times sin(2π · waveShiftRatio), since angularFrequency is
     * 2π / width. Height 200, level 0.5, amplitude 10, ratio 0.05 and shift 0.25 give 110. Before
     * the first size change, amplitude and angularFrequency are 0, so only the level term remains.
     */
    public float getSinHeight() {
        return (float) (getHeight() * waterLevelRatio + amplitudeRatio / 0.05F * amplitude * Math.sin(waveShiftRatio * getWidth() * angularFrequency));
    }


    public void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    /**
     * Does not invalidate; the change shows at the next redraw.
     */
    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
    }

    /**
     * Only stored: the bitmap keeps its old colours until createWaveShader runs again on a size
     * change.
     */
    public void setWaveColors(int frontWaveColor, int backWaveColor) {
        this.frontWaveColor = frontWaveColor;
        this.backWaveColor = backWaveColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createWaveShader();
    }

    private void createWaveShader() {
        // One full sine period per view width, which lets the repeating shader tile the wave
        // without a seam.
        angularFrequency = 2 * Math.PI / getWidth();

        // The base amplitude is 5% of the height. That is why onDraw and getSinHeight divide
        // amplitudeRatio by 0.05: the default ratio gives scale 1.
        amplitude = getHeight() * 0.05f;
        centerY = getHeight() * 0.5f;
        viewWidth = getWidth();


        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);

        /*
          Draw default waves into the bitmap
         */
        wavePaint.setColor(backWaveColor);
        final int endX = getWidth() + 1;
        final int endY = getHeight() + 1;

        float[] waveYPointsY = new float[endX];
        // first wave
        wavePaint.setColor(frontWaveColor);
        countWaveHeight(wavePaint, canvas, 0, waveYPointsY);

        // second wave, shifted by a quarter of the width
        wavePaint.setColor(backWaveColor);
        final int wave2Shift = (int) (viewWidth / 4);
        // Reuses the samples a quarter width ahead, wrapping with the modulo. For width 400 the
        // shift is 100, and column 350 reads sample 450 % 401 = 49.
        drawWave(wave2Shift, waveYPointsY, wavePaint, canvas);

        // REPEAT on x lets any horizontal translate wrap around; CLAMP on y repeats the edge rows
        // beyond the bitmap.
        waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        paint.setShader(waveShader);
    }

    private void countWaveHeight(Paint wavePaint, Canvas canvas, int startX, float[] waveYPointsY) {
        int endX = getWidth() + 1;
        int shift = startX;
        for (int beginX = 0; beginX < endX; beginX++) {
            double wx = shift + beginX * angularFrequency;
            float beginY = (float) (centerY + amplitude * Math.sin(wx));
            // Each column is painted from the curve up past the top edge, so the area above the
            // wave takes the colour.
            canvas.drawLine(beginX, beginY, beginX, -1, wavePaint);
            waveYPointsY[beginX] = beginY;
        }
    }

    private void drawWave(int startX, float[] waveYPointsY, Paint wavePaint, Canvas canvas) {
        int endX = getWidth() + 1;
        for (int beginX = 0; beginX < endX; beginX++) {
            canvas.drawLine(beginX, waveYPointsY[(beginX + startX) % endX], beginX, -1, wavePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (showWave && waveShader != null) {
            // The else branch below removes the shader, so it is reattached before drawing.
            if (paint.getShader() == null) {
                paint.setShader(waveShader);
            }

            //update scale ratio
            shaderMatrix.setScale(waveLengthRatio / 1, amplitudeRatio / 0.05f, 0, centerY);
            // translate shift on x-axis  for water level from bottom to top
            shaderMatrix.postTranslate(
                    waveShiftRatio * getWidth(),
                    (0.5f - (1 - waterLevelRatio)) * getHeight());

            //assign matrix to invalidate the shader
            waveShader.setLocalMatrix(shaderMatrix);

            // The matrix scales x by waveLengthRatio and y by amplitudeRatio / 0.05 around the
            // centre line. It then shifts the wave by waveShiftRatio widths and moves the centre
            // line to height * waterLevelRatio. With height 200 and level 0.7 the offset is (0.7 -
            // 0.5) * 200 = 40, taking the line from 100 to 140.
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else {
            paint.setShader(null);
        }
    }

}
