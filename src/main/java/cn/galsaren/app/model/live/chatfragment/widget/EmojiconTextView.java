/*
 * Displays text with emoji spans. Every setText call copies non-empty text into a
 * SpannableStringBuilder and has EmojiconHandler.addEmojisInRange add emojis to it, using the
 * size, alignment, offset and limit read from the Emojicon styleable. Changing the emoji size sets
 * the current text again, so it passes through the same conversion.
 */
package cn.galsaren.app.model.live.chatfragment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.model.live.chatfragment.emoji.EmojiconHandler;

/**
 * TextView to manage and show Emoji and offset
 */
public class EmojiconTextView extends TextView {
    private int emojiconSize;
    private int textSize;
    private int emojiAlignment;
    private int emojiOffset = 0;
    private int emojiLimit = -1;

    public EmojiconTextView(Context context) {
        super(context);
        readAttributes(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        textSize = (int) getTextSize();

        // Without attributes, the emoji size follows the text size, and alignment, offset and
        // limit keep 0, 0 and -1. Styleable indexes 2 and 3 supply the offset and limit passed to
        // addEmojisInRange.
        if (attrs == null) emojiconSize = (int) getTextSize();
        else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            emojiconSize = (int) a.getDimension(0, getTextSize());
            emojiAlignment = a.getInt(1, 1);
            emojiOffset = a.getInteger(2, 0);
            emojiLimit = a.getInteger(3, -1);

            a.recycle();
        }

        // Setting the text again sends it through the overridden setText now that the emoji
        // settings have been read.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence convertedText = text;

        // Null or empty text is passed on unchanged, since there is nothing to convert.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder newTxt = new SpannableStringBuilder(text);
            convertedText = newTxt;
            EmojiconHandler.addEmojisInRange(getContext(), newTxt, emojiconSize, emojiAlignment, textSize, emojiOffset, emojiLimit);
        }

        super.setText(convertedText, type);
    }

    /**
     * Change the emoji size (in pixel, not sp)
     *
     * @param size size in pixel
     */
    public void setEmojiconSize(int size) {
        emojiconSize = size;
        // TextView's one-argument setText delegates to the two-argument overload, so this call is
        // still converted with the new size.
        super.setText(getText());
    }
}
