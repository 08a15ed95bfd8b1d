/*
 * Shows text collapsed to a fixed number of lines in a vertical layout, with an arrow below it
 * that appears only when the text needs more lines. The constructor builds the child views before
 * reading attributes, because applying them writes to the TextView, and it installs the click
 * toggle last. Each click on the layout flips between expanded and collapsed. It animates the
 * TextView height from its current value and turns the arrow by 180 degrees.
 */
package cn.galsaren.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsaren.app.R;

public class MoreTextView extends LinearLayout {

    protected TextView textView;
    protected ImageView arrowView;
    /**
     * These defaults are read by readAttributes, which the constructor calls, so setting them
     * afterwards does not change a built view.
     */
    public int defaultTextColor = Color.BLACK;// 默认的文本颜色
    /**
     * Used as raw pixels: it is the fallback for getDimensionPixelSize and is applied with
     * COMPLEX_UNIT_PX.
     */
    public int defaultTextSize = 12;// 默认的文本大小
    public int defaultLines = 3;// 默认的收缩视图显示的行数

    protected float textSize;
    protected int maxLines;
    protected String text;
    /**
     * 构造方法：返回一个对象
     */
    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        readAttributes(context, attrs);
        setupToggle();
    }

    /**
     * @Description: 获取自定义属性
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        // 将属性值object化
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoreTextStyle);
        // Indices are positions in the MoreTextStyle styleable array. Absent attributes fall back
        // to the defaults, and text stays null if none is given.
        int textColor = typedArray.getColor(1, defaultTextColor);
        textSize = typedArray.getDimensionPixelSize(0, defaultTextSize);
        maxLines = typedArray.getInt(2, defaultLines);
        text = typedArray.getString(3);
        // 给子控件分配相应的属性值
        applyText(textColor, textSize, maxLines, text);
        // 回收TypedArray
        typedArray.recycle();
    }

    /**
     * @Description: 初始化控件
     */
    protected void initViews() {
        textView = new TextView(getContext());
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
        // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height; the layout's right gravity
        // puts the arrow at the right edge.
        addView(textView, -1, -2);
        arrowView = new ImageView(getContext());
        int padding = dpToPx(getContext(), 5);
        arrowView.setPadding(padding, padding, padding, padding);
        LayoutParams layoutParms = new LayoutParams(-2, -2);
        addView(arrowView, layoutParms);
    }

    /**
     * @Description: 将属性值一一赋值
     */
    protected void applyText(int textColor, float textSize, final int maxLines, String text) {
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
        // Fixes the collapsed height at maxLines lines whatever the text length; 3 lines of 20 px
        // give 60 px.
        textView.setHeight(textView.getLineHeight() * maxLines);
        // Deferred until after layout, because the TextView's line count is known only once it has
        // been laid out.
        post(new Runnable() {

            @Override
            public void run() {
                arrowView.setVisibility(textView.getLineCount() > maxLines ? View.VISIBLE : View.GONE);
            }

        });
    }

    /**
     * @Description: 设置箭头动画以及文本伸缩动画
     */
    protected void setupToggle() {
        setOnClickListener(new View.OnClickListener() {
            boolean mark;

            @Override
            public void onClick(View v) {
                mark = !mark;
                // Stops a running height animation while the height keeps its last applied value,
                // so a quick second click reverses from midway.
                textView.clearAnimation();// 清除任何仍然存在的动画效果
                final int startHeight = textView.getHeight();// 视图当前的高度
                final int distance;
                final int offset = 350;// 动画持续时间（尺度的基数）
                if (mark) {
                    // Delta to the full text height: 7 lines of 20 px from a collapsed 60 px gives
                    // +80.
                    distance = textView.getLineHeight() * textView.getLineCount() - startHeight;
                    RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    animation.setFillAfter(true);
                    arrowView.startAnimation(animation);
                } else {
                    // Delta back to maxLines lines, negative when shrinking: 140 px back to 60 px
                    // gives -80.
                    distance = textView.getLineHeight() * maxLines - startHeight;
                    RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    animation.setFillAfter(true);
                    arrowView.startAnimation(animation);
                }
                // 定义一个动画
                Animation animation = new Animation() {
                    // 设置动画效果
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Moves the height from startHeight to startHeight + distance as
                        // interpolatedTime goes from 0 to 1.
                        textView.setHeight((int) (startHeight + distance * interpolatedTime));
                    }
                };
                // 动画执行时间
                animation.setDuration(offset);
                // 执行动画
                textView.startAnimation(animation);
            }
        });
    }

    /**
     * @Description: 返回子textview对象
     */
    public TextView getTextView() {
        return textView;
    }

    /**
     * Changes only the shown text; the fixed height and the arrow visibility are not recomputed. A
     * String argument resolves to the String overload below.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * Stores the field and updates the TextView. setText(CharSequence) updates the view but not
     * this field.
     */
    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    public String getText() {
        return text;
    }

    /**
     * 将dp转换为px
     */
    public static int dpToPx(Context ctx, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: density 2.75 and 5 dp give
        // 13.75 + 0.5, so 14.
        return (int) (ctx.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

}
