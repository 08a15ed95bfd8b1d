/*
 * Draws an emoji drawable resource inline in text as a span. getDrawable loads the resource on
 * first use, scales its width to keep the intrinsic aspect ratio at the requested height, and
 * offsets it to centre within the text-size height; draw fetches it through a weak-reference cache
 * and translates the canvas before drawing.
 */
package cn.galsaren.app.model.live.chatfragment.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class EmojiSpan extends DynamicDrawableSpan {
  private final Context context;
  private final int resourceId;
  private final int emojiSize;
  private Drawable drawable;
  private WeakReference<Drawable> drawableRef;
  private int drawWidth;
  private int drawHeight;
  private int verticalOffset;
  private final int containerHeight;

  public EmojiSpan(Context context, int resourceId, int emojiSize, int emojiAlignment, int textSize) {
    super(emojiAlignment);
    this.context = context;
    this.resourceId = resourceId;
    this.emojiSize = emojiSize;
    this.drawWidth = emojiSize;
    this.drawHeight = emojiSize;
    this.containerHeight = textSize;
  }

  @Override
  public Drawable getDrawable() {
    if (drawable == null) {
      try {
        drawable = context.getResources().getDrawable(resourceId);
        drawHeight = emojiSize;
        // Width follows the intrinsic ratio: a 64x32 drawable at emojiSize 20 gets width 20 * 64 /
        // 32 = 40.
        drawWidth = drawHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        // Centres within the text size: textSize 30 and height 20 give offset 5, so the bounds run
        // from 5 to 25.
        verticalOffset = (containerHeight - drawHeight) / 2;
        drawable.setBounds(0, verticalOffset, drawWidth, verticalOffset + drawHeight);
      } catch (Exception e) {
      }
    }
    return drawable;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                   int top, int y, int bottom, Paint paint) {
    Drawable b = getCachedDrawable();
    canvas.save();
    // Default case: shift so the bottom of the drawable's bounds lands on the line's bottom.
    int verticalJust = bottom - b.getBounds().bottom;
    // For ALIGN_BASELINE the drawable is centred in the line instead, subtracting verticalOffset
    // because getDrawable already moved the bounds down by it; top 0, bottom 40, height 20 and
    // offset 5 give 20 - 10 - 5 = 5.
    if (mVerticalAlignment == ALIGN_BASELINE) {
      verticalJust = (bottom - top) / 2 + top
              - (b.getBounds().bottom - b.getBounds().top) / 2
              - verticalOffset;
    }
    canvas.translate(x, verticalJust);
    b.draw(canvas);
    canvas.restore();
  }

  private Drawable getCachedDrawable() {
    // Reloads through getDrawable when the reference was never set or has been cleared; once
    // loaded, getDrawable returns the strongly held field.
    if (drawableRef == null || drawableRef.get() == null) {
      drawableRef = new WeakReference<Drawable>(getDrawable());
    }
    return drawableRef.get();
  }
}
