/*
 * Extends EditText with a clear button that empties the field when tapped. The right compound
 * drawable from the layout is kept aside and shown only while the field has text. The focus and
 * text-change listeners both decide visibility through setClearDrawableVisible, and onTouchEvent
 * detects the tap on the drawable.
 */
package cn.galsaren.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 *
 * 自带有删除功能的EditText
 *
 */
public class DeletableEditText extends EditText {

    private Drawable clearDrawable; //右侧的删除按钮图片
    private boolean hasFocus; //编辑框是否有焦点

    /**
     * 构造器
     */
    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeletableEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Index 2 is the right drawable. It must be read before setClearDrawableVisible(false)
        // removes it, because afterwards only this field still holds it.
        clearDrawable = getCompoundDrawables()[2];

        //当输入框的焦点发生变化时
        setOnFocusChangeListener(new FocusChangeListener());

        //监听输入框中的文本变化
        addTextChangedListener(new ClearTextWatcher());

        //默认隐藏删除按钮
        setClearDrawableVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // A tap counts only between the inner edge of the right drawable and the right
                // padding. When the drawable is hidden, getTotalPaddingRight equals
                // getPaddingRight, so the range is empty and taps cannot clear. Example: width
                // 500, padding 10, drawable 40 wide, no drawable padding: x from 450 to 490
                // clears.
                boolean flag = ev.getX() > getWidth() - getTotalPaddingRight()
                        && ev.getX() < getWidth() - getPaddingRight();
                if (flag) {
                    setText("");
                }
                break;
            default:
                break;
        }
        // The event still reaches EditText, so cursor placement and focus behave normally after
        // clearing.
        return super.onTouchEvent(ev);
    }

    /**
     * 编辑框中不同的输入框焦点发生变化时的监听器
     *
     */
    private class FocusChangeListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            DeletableEditText.this.hasFocus = hasFocus;
            if (DeletableEditText.this.hasFocus) {
                // On gaining focus the button appears only if text is already present; losing
                // focus always hides it.
                boolean isVisble = getText().toString().length() < 1 ? false : true;
                setClearDrawableVisible(isVisble);
            } else {
                setClearDrawableVisible(false);
            }
        }
    }

    /**
     * 输入的文本变化监听器
     */
    private class ClearTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            boolean isVisble = getText().toString().length() >= 1;
            setClearDrawableVisible(isVisble);
        }
    }

    /**
     * 设置是否显示删除图标
     *
     * @param isVisble 是否可见
     */
    protected void setClearDrawableVisible(boolean isVisble) {
        // The other three compound drawables are re-read and passed back unchanged, so only the
        // right slot changes.
        Drawable clear = isVisble ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                clear,
                getCompoundDrawables()[3]);
    }
}
