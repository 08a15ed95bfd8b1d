/*
 * Provides a draggable floating button showing an animated GIF. It follows the finger within
 * screen bounds, reports a tap when the finger barely moved, and slides to the nearer side edge on
 * release. onTouchEvent records the press offset, decides between tap and drag, and clamps
 * positions; snapToEdge then animates x. Bounds come from initSizes and are swapped on rotation in
 * onConfigurationChanged, after which the handler repositions the view 200 ms later. Callers must
 * call setShowable(true) before show() has any effect, and can change the vertical limit with
 * setMoveableH.
 */
package cn.galsaren.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.third.util.DensityUtil2;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

public class DragFloatView extends FrameLayout {

    /**
     * Sizes in dp read by initSizes: floatHeightDp becomes edgeMargin and floatWidthDp becomes
     * bottomMargin.
     */
    public static int floatWidthDp = 55;
    public static int floatHeightDp = 25;
    public static String TAG = "DragFloatView";
    private Context context;
    private ImageView icon;
    private int screenWidth;
    private int screenHeight;
    private float touchOffsetX;
    private float touchOffsetY;

    /**
     * 是否可以吸边自动靠拢
     */
    private boolean autoSnap = true;

    /**
     * y轴可移动范围
     */
    private int moveableHeight;

    /**
     * 触摸状态：0 点击，2 拖动
     */
    private int dragState;

    /**
     * 竖屏时的高宽
     */
    private int portraitWidth;
    /**
     * The unclamped finger position computed in ACTION_MOVE. snapToEdge treats currentX as the
     * view's x, so a value past either side counts as already at the edge.
     */
    private float currentX;
    private float currentY;


    /**
     * 吸边动画的目标位置
     */
    private float targetX;
    private int edgeMargin;
    private Handler handler;


    /**
     * 记录按下时的坐标
     */
    private float downRawX;
    private float deltaX;
    private float downRawY;
    private float deltaY;
    /**
     * Space at the bottom that drag clamping subtracts from moveableHeight; it is zero in
     * landscape. The portrait fields hold the portrait values so they can be restored after
     * rotation.
     */
    private int bottomMargin;
    private int portraitHeight;
    private int portraitBottomMargin;
    private int portraitMoveableHeight;
    /**
     * False by default, so show() does nothing until setShowable(true) is called.
     */
    private boolean showable;
    private int statusBarHeight;
    private OnFloatTouchListener touchListener;
    private View.OnClickListener clickListener;


    public DragFloatView(Context context) {
        this(context, null);
    }

    public DragFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSizes();
        initView();
        initHandler();
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 111 is sent from the landscape branch and parks the view at the left
                // edge. Message 222 is sent from the portrait branch and parks it at the right
                // edge. Both set y to half the screen height.
                switch (msg.what) {
                    //横屏
                    case 111:
                        setX(0);
                        setY(screenHeight / 2);
                        break;
                    //竖屏
                    case 222:
                        setX(screenWidth - getWidth());
                        setY(screenHeight / 2);
                        break;
                }
                return false;
            }
        });
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.drag_float_view, this);
        icon = (ImageView) findViewById(R.id.float_img);
        Glide.with(MyApplication.appContext).load(Integer.valueOf(R.drawable._chat_float_bar)).asGif().into(icon);
        afterInit();
    }

    /**
     * 获取到控件的长宽之后初始化
     */
    private void afterInit() {

    }

    /**
     * 初始化长宽等信息
     */
    private void initSizes() {
        // Initial vertical drag limit in pixels, used until setMoveableH is called; it is also
        // saved as the portrait limit.
        moveableHeight = 1280 + 382;

        edgeMargin = DensityUtil2.dp2px(context, floatHeightDp);
        //底部边距
        bottomMargin = DensityUtil2.dp2px(context, floatWidthDp);
        //竖屏时整个屏幕的高
        screenHeight = DensityUtil2.getScreenHeight(context);
        //竖屏时整个屏幕的宽
        screenWidth = DensityUtil2.getScreenWidth(context);
        //竖屏时状态栏高度
        statusBarHeight = DensityUtil2.getStatusBarHeight(context);
        // Capturing the portrait values lets onConfigurationChanged swap width and height for
        // landscape and restore them afterwards.
        portraitBottomMargin = bottomMargin;
        portraitMoveableHeight = moveableHeight;
        portraitHeight = screenHeight;
        portraitWidth = screenWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Log.e("TAG", "dragFloatView.onTouchEvent");
        //若外部设置了OnTouchEvent，则先调用外部的未经处理的onTouchEvent
        if (touchListener != null) {
            // The external listener sees every event first, and its outcome does not change the
            // handling below.
            touchListener.onFloatTouch(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                //记录下按下时悬浮控件与手指的偏移量
                touchOffsetX = getX() - e.getRawX();
                touchOffsetY = getY() - e.getRawY();
                //记录下按下时的坐标
                downRawX = e.getRawX();
                downRawY = e.getRawY();
                //点击状态
                dragState = 0;
                // Returning true on DOWN is what makes the following MOVE and UP events arrive
                // here.
                return true;
            // A press with no drag fires the click listener. snapToEdge runs after taps and drags
            // alike.
            case MotionEvent.ACTION_UP:
                //如果是点击状态，则相应点击事件
                if (dragState == 0) {
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                }
                if (autoSnap)
                    //直接吸边
                    snapToEdge();
                return true;
            case MotionEvent.ACTION_MOVE:
                //当前拖动的位置
                currentY = e.getRawY() + touchOffsetY;
                currentX = e.getRawX() + touchOffsetX;
                //得到拖动偏移量
                deltaX = e.getRawX() - downRawX;
                deltaY = e.getRawY() - downRawY;
                //若xy方向上移动的绝对值之和要超过16px，则判定为拖动
                if (Math.abs(deltaX) + Math.abs(deltaY) > 16) {
                    // Example: press at (100, 200), move to (110, 208): 10 + 8 = 18 > 16, so
                    // dragging starts; below the threshold the view stays put. Zeroing the press
                    // point makes later deltas measure from the screen origin, and dragState stays
                    // 2 until the next DOWN.
                    downRawX = 0;
                    downRawY = 0;
                    //状态置为拖动
                    dragState = 2;
                    Log.e("TAG", "onTouchEvent: " + deltaX);
                    Log.e("TAG", "onTouchEvent: " + deltaY);
                    Log.e("TAG", "onTouchEvent: " + (Math.abs(deltaX) + Math.abs(deltaY)));
                    //若目标位置在屏幕内
                    if (currentY > 0 && currentY + getHeight() < moveableHeight - bottomMargin) {
                        // y is inside the band from 0 to moveableHeight minus bottomMargin minus
                        // height; x is clamped to 0 through screenWidth minus width in both
                        // branches. Example: moveableHeight 1000, bottomMargin 100, height 80: y
                        // ranges from 0 to 820.
                        setY(currentY);
                        //x方向上，若超出左，则到达左边界
                        if (currentX < 0) {
                            setX(0);
                        } else if (currentX + getWidth() < screenWidth) {
                            setX(currentX);
                        } else {
                            setX(screenWidth - getWidth());
                        }
                    } else {
                        if (currentY <= 0) {
                            setY(0);
                        } else if (currentY + getHeight() < moveableHeight - bottomMargin) {
                            setY(currentY);
                        } else {
                            setY(moveableHeight - getHeight() - bottomMargin);
                        }
                        //x方向上，若超出左，则到达左边界
                        if (currentX < 0) {
                            setX(0);
                        } else if (currentX + getWidth() < screenWidth) {
                            setX(currentX);
                        } else {
                            setX(screenWidth - getWidth());
                        }
                    }
                    return true;
                }
                // MOVE is consumed even below the threshold, so the gesture stays with this view.
                return true;


        }


        // Other actions, such as CANCEL, are left unconsumed.
        return false;
    }

    /**
     * 吸边动画
     */
    private void snapToEdge() {
        //已经在左右边缘时不吸边
        if (currentX <= 0 || currentX >= screenWidth - getWidth()) {
            return;
        }
        //根据与左右边界的距离判断追踪的x位置是左还是右
        if (currentX <= (screenWidth - getWidth())/2) {

            // Example: screenWidth 1080, width 150: the halfway mark is (1080 - 150) / 2 = 465.
            // currentX 400 goes to 0, and currentX 500 goes to 930.
            targetX = 0;
        } else {
            targetX = screenWidth - getWidth();
        }
        //创建从当前位置移动到目标位置的移动的动画
        ValueAnimator animator = ValueAnimator.ofFloat(currentX, targetX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setX((Float) animation.getAnimatedValue());
            }
        });
        animator.setDuration(300);
        animator.start();
        // currentX is set to the target immediately rather than when the animation ends, so the
        // next snap already sees the view at the edge.
        currentX = targetX;
    }

    /**
     * 设置触摸监听
     */
    public void setFloatViewOnTouchListener(OnFloatTouchListener l) {
        this.touchListener = (l);
    }

    public void setFloatViewOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * 显示floatview
     */
    public void show() {
        if (showable) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏floatview
     */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void setShowable(boolean showable) {
        this.showable = showable;
    }

    public void setMoveableH(int moveableH) {
        this.moveableHeight = moveableH;
    }

    /**
     * 配置发生变化时，如竖屏变成横屏
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横竖屏切换时，调整高宽与拖动适配器
        switch (newConfig.orientation) {
            // Portrait height and width are swapped into screenWidth and screenHeight. The current
            // limit is saved as the portrait limit only while screenWidth still equals
            // portraitWidth, so a repeated landscape event does not overwrite it. In landscape the
            // whole height is movable, with no bottom margin.
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                if (screenWidth == portraitWidth)
                    portraitMoveableHeight = moveableHeight;
                screenWidth = portraitHeight;
                screenHeight = portraitWidth;
                bottomMargin = 0;
                moveableHeight = screenHeight;
                Logger.t(TAG).d("x = " + getX() + ", y = " + getY());
                // Repositioning happens 200 ms later through the handler, not inside this
                // callback.
                if (handler != null)
                    handler.sendEmptyMessageDelayed(111, 200);
                break;
            // Restores the saved portrait sizes, including any limit set with setMoveableH before
            // rotating.
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                screenHeight = portraitHeight;
                screenWidth = portraitWidth;
                bottomMargin = portraitBottomMargin;
                moveableHeight = portraitMoveableHeight;
                if (handler != null)
                    handler.sendEmptyMessageDelayed(222, 200);
                Logger.t(TAG).d("x = " + getX() + ", y = " + getY());
                break;
        }
        Logger.t(TAG).d(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "横屏" : "竖屏");
    }

    /**
     * Receives every raw touch event before the view handles it.
     */
    public interface OnFloatTouchListener {
        public void onFloatTouch(MotionEvent ev);
    }
}
