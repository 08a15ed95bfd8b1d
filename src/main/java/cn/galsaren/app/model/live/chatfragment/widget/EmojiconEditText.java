/*
 * Keeps emoji spans in an editable field: every text change runs EmojiconHandler.addEmojis over
 * the whole text, using the stored emoji size, alignment and text size. With attributes, size and
 * alignment come from the Emojicon styleable; without them, the size follows the text size and the
 * alignment stays 0.
 */
package cn.galsaren.app.model.live.chatfragment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.galsaren.app.R;
import cn.galsaren.app.model.live.chatfragment.emoji.EmojiconHandler;

/**
 * EditText to manage and show Emoji
 */
public class EmojiconEditText extends EditText {
    private int emojiconSize;
    private int textSize;
    private int emojiAlignment;

    public EmojiconEditText(Context context) {
        super(context);
        emojiconSize = (int) getTextSize();
        textSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
        // Index 0 is the emoji size, which defaults to the text size, and index 1 is the
        // alignment, which defaults to 1.
        emojiconSize = (int) a.getDimension(0, getTextSize());
        emojiAlignment = a.getInt(1, 1);

        a.recycle();
        textSize = (int) getTextSize();

        // Setting the text again fires onTextChanged, so text from the layout gets its emojis with
        // the attribute values just read.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Runs on every edit, so typed or pasted emoji codes are converted immediately.
        updateEmojis();
    }

    /**
     * Change the emoji size (in pixel, not sp)
     *
     * @param size size in pixel
     */
    public void setEmojiconSize(int size) {
        // The new size takes effect at once, because updateEmojis reprocesses the current text.
        emojiconSize = size;
        updateEmojis();
    }

    private void updateEmojis() {
        EmojiconHandler.addEmojis(getContext(), getText(), emojiconSize, emojiAlignment, textSize);
    }
}
