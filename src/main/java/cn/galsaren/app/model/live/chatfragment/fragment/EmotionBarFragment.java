/*
 * Provides the chat input bar: an edit text, a send button and a toggle that opens an emoji pager
 * built from EmojiPagerFragment. The view is inflated once and cached, so a later onCreateView
 * returns the same tree. Arguments choose between the bar's own edit text and a view passed in
 * earlier through setBindView as the target of the emoji keyboard and EmojiClickManager. Sending
 * posts a TextHolder on EventBus at most once per five seconds. An IndexFlagHolder event can cover
 * the input to block speaking.
 */
package cn.galsaren.app.model.live.chatfragment.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.model.live.chatfragment.comment.EmojiClickManager;
import cn.galsaren.app.model.live.chatfragment.comment.EmotionFragmentFactory;
import cn.galsaren.app.model.live.chatfragment.comment.EmotionKeyboardBuilder;
import cn.galsaren.app.model.live.chatfragment.comment.EmotionType;
import cn.galsaren.app.model.live.chatfragment.emoji.EmojiPagerAdapter2;
import cn.galsaren.app.model.live.chatfragment.widget.EmojiconEditText;
import cn.galsaren.app.model.live.chatfragment.widget.NoHorizontalScrollerViewPager;
import cn.galsaren.app.model.live.holder.IndexFlagHolder;
import cn.galsaren.app.model.live.holder.TextHolder;
import cn.galsaren.app.model.main.activity.MainActivity;
import cn.galsaren.app.util.ToastUtils;

import com.blankj.utilcode.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EmotionBarFragment extends BaseFragment {

    public NoHorizontalScrollerViewPager emotionViewPager;
    public LinearLayout emotionContainer;
    public Button sendButton;
    private EmotionKeyboardBuilder emotionKeyboard;
    private EmojiconEditText editText;
    /**
     * Used as the content view for the emoji keyboard. When bind_to_edittext is false it must be
     * set before onCreateView, because it is then cast to EditText and EmojiconEditText.
     */
    private View bindView;
    private View emotionButton;
    private boolean bindToEditText = true;
    private boolean hideBar = false;
    private NoHorizontalScrollerViewPager emotionPager;
    private LinearLayout editBarBg;
    List<Fragment> fragments = new ArrayList<>();
    private FrameLayout editCover;
    private boolean noPermission;
    private int permissionState;
    private View rootView2;
    /**
     * Time of the last accepted send attempt, starting at 0. A rejected attempt leaves it
     * unchanged.
     */
    private long lastSendTime;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached tree avoids running setup twice, which would create a second
        // keyboard builder and a second touch listener.
        if(rootView2 != null){
            return rootView2;
        } else {
            // Resize lets the window shrink above the soft keyboard so the bar stays visible.
            // Always-hidden keeps the keyboard closed when the window first gains focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            rootView2 = inflater.inflate(R.layout.fragment_main_emotion, container, false);


            // Missing keys read as false, so the field's default of true is replaced by false
            // unless the caller supplies it.
            hideBar = args.getBoolean("hide bar's editText and btn");
            bindToEditText = args.getBoolean("bind_to_edittext");

            // initViews reads hideBar, so both flags must be read before this call.
            initViews(rootView2);
            emotionButton = rootView2.findViewById(R.id.emotion_button);

            emotionKeyboard = EmotionKeyboardBuilder.with(getActivity())
                    .setEmotionView(rootView2.findViewById(R.id.vp_emotionview_layout))
                    .setContentView(bindView)
                    .setEditText(
                            bindToEditText ? (EditText) rootView2.findViewById(R.id.bar_edit_text) : (EditText) bindView
                    )
                    .setToggleButton(emotionButton)
                    .build();

            // The emoji panel starts hidden.
            emotionViewPager.setVisibility(View.GONE);
            initListeners();
            initRefreshLayout();

            // EmojiPagerFragment grids take their click listener from EmojiClickManager for the
            // same activity. Binding the edit text here sets where tapped emojis go.
            EmojiClickManager manager = EmojiClickManager.from(getActivity());
            if (bindToEditText) {
                manager.bindEditText(editText);
            } else {
                manager.bindEditText((EmojiconEditText) bindView);
                emotionKeyboard.setEditText((EditText) bindView);
            }



            return rootView2;
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    public void setBindView(View view) {
        bindView = view;
    }

    protected void initViews(View rootView) {

        editCover = (FrameLayout) rootView.findViewById(R.id.edit_fl_cover);
        // Looks up the same id as emotionViewPager, so both fields refer to one view.
        emotionPager = (NoHorizontalScrollerViewPager) rootView.findViewById(R.id.vp_emotionview_layout);
        editText = (EmojiconEditText) rootView.findViewById(R.id.bar_edit_text);
        emotionViewPager = (NoHorizontalScrollerViewPager) rootView.findViewById(R.id.vp_emotionview_layout);
        emotionContainer = (LinearLayout) rootView.findViewById(R.id.include_emotion_view);
        sendButton = (Button) rootView.findViewById(R.id.bar_btn_send);
        editBarBg = (LinearLayout) rootView.findViewById(R.id.rl_editbar_bg);

        // 动态设置是否能编辑
        if (hideBar) {
            editText.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            //如果不编辑，设置背景颜色
            editBarBg.setBackgroundResource(R.color.bg_edittext_color);
        } else {
            editText.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            editBarBg.setBackgroundResource(R.drawable.shape_bg_reply_edittext);
        }
    }

    protected void initListeners() {
        //注册MainActivity的触摸监听事件, 触摸非输入框控件, 收回键盘
        registerTouchListener();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void sendMessage() {
        long currentTimeMillis = TimeUtils.getNowTimeMills();
        // Compares the absolute gap with 5000 ms. With the last send at 10000 and now 13000, the
        // gap of 3000 is rejected with a toast. The abs also rejects a clock that has moved
        // backwards by less than five seconds.
        if(Math.abs(currentTimeMillis - lastSendTime) < 5000){
            ToastUtils.showShortToast(context, "发言间隔需为5秒");
        } else {
            lastSendTime = currentTimeMillis ;
            String msg = editText.getText().toString().trim();
            // The text is trimmed first, so whitespace-only input counts as empty. That attempt
            // still updates lastSendTime.
            if (msg.length() > 0 && !TextUtils.isEmpty(msg)) {
                EventBus.getDefault().post(new TextHolder(msg));
                editText.setText("");
            } else {
                ToastUtils.showShortToast(context, "不能发送空消息");
            }

            // Hides the emoji panel after every accepted attempt, whether a message was sent or
            // not.
            emotionViewPager.setVisibility(View.GONE);
        }
    }

    protected void initRefreshLayout() {
        setupEmotionPager();
    }

    private void setupEmotionPager() {
        // The cast relies on the factory returning an EmojiPagerFragment for EMOJI.
        EmojiPagerFragment instance = (EmojiPagerFragment) EmotionFragmentFactory.getInstance().getFragment(EmotionType.EMOJI);
        fragments.add(instance);

        // The adapter is given the activity's fragment manager, not this fragment's child manager.
        EmojiPagerAdapter2 adapter = new EmojiPagerAdapter2(getActivity().getSupportFragmentManager(), fragments);
        emotionPager.setAdapter(adapter);
    }


    //注册MainActivity的触摸监听事件, 触摸非输入框控件, 收回键盘
    private void registerTouchListener() {
        //注册MainActivity的触摸监听事件, 触摸非输入框控件, 收回键盘
        MainActivity me = ((MainActivity) getActivity());
        MainActivity.TouchListener touchListener = event -> handleTouchEvent(event);
        me.addTouchListener(touchListener);
    }

    private boolean handleTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 判断是否是位于键盘外

            Activity activity = getActivity();
            // Null when detached or when nothing has focus. isTouchOutside returns false for null,
            // so v is never null when hideKeyboard runs.
            View v = activity == null ? null : activity.getCurrentFocus();
            if (isTouchOutside(v, event)) {
                // Uses the focused view's window token, so the keyboard is hidden from the window
                // that owns the focus.
                hideKeyboard(v.getWindowToken(), v);
            }
        }

        // Returns true for every event, whether the keyboard was hidden or not.
        return true;
    }

    private boolean isTouchOutside(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // An EditText at (40, 900) with size 1000 by 120 counts as hit only when 40 < x < 1040
            // and 900 < y < 1020. Touches exactly on an edge count as outside.
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    // 隐藏键盘以及清空焦点
    private void hideKeyboard(IBinder token, View view) {
        // Focus is cleared even when there is no token to hide the keyboard with.
        view.clearFocus();
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(IndexFlagHolder holder) {
        noPermission = holder.isEnabled();
        permissionState = holder.getIndex();
        // The cover and the no-permission hint appear only when the flag is true and the index is
        // not 6. An enabled flag with index 6 still shows the normal hint.
        if (noPermission && permissionState != 6) {
            editText.setHint("您暂时没有权限发言…");
            editCover.setVisibility(View.VISIBLE);
        } else {
            editText.setHint("我也说两句...");
            editCover.setVisibility(View.GONE);
        }
    }
}
