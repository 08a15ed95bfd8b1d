/*
 * Keeps one manager per activity, each pointing at the edit text last bound with bindEditText. The
 * listener it returns reads that edit text on every tap, so binding can happen before or after the
 * listener is attached to the grids. Until an edit text is bound, or after it is collected, taps
 * do nothing.
 */
package cn.galsaren.app.model.live.chatfragment.comment;

import android.app.Activity;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.galsaren.app.model.live.chatfragment.emoji.EmojiGridAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Puts what the emoji grids are tapped into the edit text bound for their activity: an emoji at
 * the cursor, or, for a grid's last cell, one delete.
 */
public class EmojiClickManager {
    /**
     * Keyed weakly by activity, so an entry disappears once its activity is collected; from reuses
     * the entry while the activity lives.
     */
    private static final Map<Activity, EmojiClickManager> managers = new WeakHashMap<>();
    private WeakReference<EditText> editTextRef;

    public static EmojiClickManager from(Activity activity) {
        EmojiClickManager manager = managers.get(activity);
        if (manager == null) {
            manager = new EmojiClickManager();
            managers.put(activity, manager);
        }
        return manager;
    }

    public void bindEditText(EditText editText) {
        // A new binding replaces the old one for every grid that uses this manager.
        this.editTextRef = new WeakReference<>(editText);
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return (parent, view, position, id) -> {
            EditText editText = editTextRef == null ? null : editTextRef.get();
            if (editText == null) {
                return;
            }
            EmojiGridAdapter adapter = (EmojiGridAdapter) parent.getAdapter();
            // The last cell is the delete key: one key-down DEL removes one character before the
            // cursor, as the soft keyboard does.
            if (position == adapter.getCount() - 1) {
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                return;
            }
            String emoji = adapter.getEmojicon(position).getEmoji();
            // A missing selection reads as -1 and is clamped to 0, so the emoji goes at the start.
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            Editable text = editText.getText();
            // Min and max handle a backwards selection, for example start 5 and end 2 becomes
            // replace(2, 5), so the selected text is overwritten by the emoji.
            text.replace(Math.min(start, end), Math.max(start, end), emoji);
        };
    }
}
