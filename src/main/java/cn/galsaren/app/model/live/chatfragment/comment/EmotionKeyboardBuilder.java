/*
 * Builder setters hold the views, and setEditText and setToggleButton install the listeners right
 * away. The edit text and the emotion view must both be set before the first tap, because the
 * listeners use them without a null check. Every switch first pins the content view's height for
 * 200 ms, so the keyboard and the emoji panel can swap without the layout jumping.
 */
package cn.galsaren.app.model.live.chatfragment.comment;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Switches the chat bar between the soft keyboard and the emoji keyboard: the toggle button opens
 * the emoji view in place of the soft keyboard and back; a touch on the edit text closes the emoji
 * view. While the two change places, the content view keeps its height, so it does not jump.
 */
public class EmotionKeyboardBuilder {
    private final InputMethodManager inputManager;
    private View emotionView;
    private View contentView;
    private EditText editText;

    private EmotionKeyboardBuilder(Activity activity) {
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboardBuilder with(Activity activity) {
        return new EmotionKeyboardBuilder(activity);
    }

    public EmotionKeyboardBuilder setEmotionView(View emotionView) {
        this.emotionView = emotionView;
        return this;
    }

    public EmotionKeyboardBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EmotionKeyboardBuilder setEditText(EditText editText) {
        this.editText = editText;
        // Registered here, so the touch rule only works if the emotion view is set before the
        // first touch.
        editText.setOnTouchListener(this::onEditTextTouch);
        return this;
    }

    public EmotionKeyboardBuilder setToggleButton(View toggleButton) {
        toggleButton.setOnClickListener(v -> toggle());
        return this;
    }

    /**
     * Returns the same instance; all the wiring has already happened in the setters.
     */
    public EmotionKeyboardBuilder build() {
        return this;
    }

    private boolean onEditTextTouch(View v, MotionEvent event) {
        // Only an ACTION_UP while the emotion view is showing switches panels; other touches pass
        // through unchanged.
        if (event.getAction() == MotionEvent.ACTION_UP && emotionView.isShown()) {
            lockContentHeight();
            emotionView.setVisibility(View.GONE);
            showSoftInput();
        }
        // Returning false lets the edit text still handle the touch, so the cursor moves and focus
        // works as usual.
        return false;
    }

    private void toggle() {
        // The height is pinned before either panel changes, so the layout pass during the swap
        // keeps the old height.
        lockContentHeight();
        if (emotionView.isShown()) {
            emotionView.setVisibility(View.GONE);
            showSoftInput();
        } else {
            // The soft keyboard is hidden before the emoji view is shown, so the two are never on
            // screen at once.
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            emotionView.setVisibility(View.VISIBLE);
        }
    }

    private void showSoftInput() {
        editText.requestFocus();
        inputManager.showSoftInput(editText, 0);
    }

    /** Fixes the content view's height until the keyboards have changed places. */
    private void lockContentHeight() {
        // A view not yet laid out has height 0, and pinning it would collapse it, so nothing is
        // pinned then.
        if (contentView == null || contentView.getHeight() == 0) {
            return;
        }
        final ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // The old layout height, possibly MATCH_PARENT or WRAP_CONTENT, is saved so it can be
        // restored.
        final int height = params.height;
        params.height = contentView.getHeight();
        contentView.requestLayout();
        // After 200 ms the saved height comes back, and the view fits whichever panel is now open.
        contentView.postDelayed(() -> {
            params.height = height;
            contentView.requestLayout();
        }, 200);
    }
}
