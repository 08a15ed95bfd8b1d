/*
 * Draws an image span centred on the text's glyph height rather than resting on the baseline.
 */
package cn.galsaren.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, @DrawableRes int drawableRes) {
        super(context, drawableRes);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // Adds the glyph bottom (y + descent) to the glyph top (y + ascent), and halving gives the
        // middle of the line. With y 100, ascent -30 and descent 8 this is 178. A drawable whose
        // bounds end at 20 is then shifted to 89 - 10 = 79.
        int fontHeight = fmPaint.descent + y + (y + fmPaint.ascent);
        int transY = (fontHeight) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

}
