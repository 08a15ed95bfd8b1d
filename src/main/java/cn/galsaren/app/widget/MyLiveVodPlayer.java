/*
 * Extends the inherited player with a danmaku overlay. addChatDanmakus puts chat texts into a
 * bounded queue and sends MSG_NEXT_DANMAKU when none is pending; handleMessage shows one text
 * sliding from the right edge to past the left over six seconds, then sends the next message for
 * when it ends. The chain stops when the queue is empty or the player is not full screen. In full
 * screen a send box appears if a send listener is set. Most public methods forward to inherited
 * ones under other names.
 */
package cn.galsaren.app.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import cn.galsaren.app.bean.live.LiveGetChatBean;

import java.util.LinkedList;
import java.util.List;

/**
 * The player of the live room and the practice videos: MyLittePlayer's controls, and in landscape
 * a danmaku line, where the chat messages of others run across the video one after another, and a
 * send box for the viewer's own.
 */
public class MyLiveVodPlayer extends MyLittePlayer {
    private static final int MSG_NEXT_DANMAKU = 1;
    /**
     * Both the scroll duration and the gap before the next message, so only one text runs at a
     * time.
     */
    private static final int DANMAKU_MILLIS = 6000;
    private static final int DANMAKU_QUEUE_MAX = 15;

    /**
     * Set from the inherited fullScreen on each configuration change; gates whether danmaku run.
     */
    public boolean isFullScreen;
    private final TextView danmakuLine;
    private final EditText sendBox;
    private final LinkedList<String> danmakus = new LinkedList<>();
    private final Handler danmakuHandler = new Handler(LiveVodMessageCallback.create(this));
    /**
     * Null until set; while null the send box stays hidden and sent text goes nowhere.
     */
    private SendDanmakuListener sendDanmakuListener;

    public MyLiveVodPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels per dp; at density 3 the 50dp top margin is 150px.
        float dp = getResources().getDisplayMetrics().density;

        danmakuLine = new TextView(context);
        danmakuLine.setSingleLine(true);
        danmakuLine.setTextColor(Color.WHITE);
        danmakuLine.setShadowLayer(2, 1, 1, Color.BLACK);
        danmakuLine.setVisibility(GONE);
        LayoutParams lineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        lineParams.topMargin = (int) (50 * dp);
        addView(danmakuLine, lineParams);

        sendBox = new EditText(context);
        sendBox.setSingleLine(true);
        sendBox.setImeOptions(EditorInfo.IME_ACTION_SEND);
        sendBox.setHint("我也说两句...");
        sendBox.setTextColor(Color.WHITE);
        sendBox.setHintTextColor(Color.LTGRAY);
        sendBox.setBackgroundColor(0x66000000);
        sendBox.setOnEditorActionListener(LiveVodEditorActionListener.create(this));
        sendBox.setVisibility(GONE);
        LayoutParams boxParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        boxParams.setMargins((int) (80 * dp), 0, (int) (80 * dp), (int) (50 * dp));
        addView(sendBox, boxParams);
    }

    /** A host given in the terms of this player. */
    public interface PlayerHost extends HostActivityApi {
        void onLandscape();

        void onPortrait();

        void onBack();

        void onShare();

        /**
         * Default methods map the base host callbacks onto this player's names, so a host
         * implements only the four abstract methods.
         */
        @Override
        default void onEnterFullscreen() {
            onLandscape();
        }

        @Override
        default void onExitFullscreen() {
            onPortrait();
        }

        @Override
        default void onBackClicked() {
            onBack();
        }

        @Override
        default void onShareClicked() {
            onShare();
        }
    }

    /** A playing listener given in the terms of this player. */
    public interface PlayingListener extends OnPlayingListener {
        void onPlayEvent2(int event);

        void onPlayStarted(int event);

        void onPlayEnded(int event);

        @Override
        default void onEvent(int event) {
            onPlayEvent2(event);
        }

        @Override
        default void onStarted(int event) {
            onPlayStarted(event);
        }

        /**
         * Errors are delivered as onPlayEnded, so implementers see a failure as an end.
         */
        @Override
        default void onError(int event) {
            onPlayEnded(event);
        }
    }

    public interface SendDanmakuListener {
        void onDanmakuSent(String text);
    }

    public void setPlayerHost(PlayerHost host) {
        setHost(host);
    }

    public void initialize() {
        init();
    }

    public void setOnSendDanmakuLinstener(SendDanmakuListener listener) {
        sendDanmakuListener = listener;
    }

    public void startPlayback() {
        startPlay();
    }

    public void stopPlayback() {
        stopPlay();
    }

    public void destroyPlayer() {
        destoryPlayer();
        // Drops queued texts so nothing from this session is shown later.
        danmakus.clear();
    }

    /** True from a start until a stop or the end of the stream, paused or not. */
    public boolean isPlaying() {
        return isStarted();
    }

    public void pause() {
        // Does nothing when there is no player object yet.
        if (livePlayer != null) {
            livePlayer.pause();
        }
    }

    /** Resumes a paused stream, or starts one that is not started. */
    public void resume() {
        if (isStarted()) {
            livePlayer.resume();
        } else {
            startPlay();
        }
    }

    /** Queues the messages' texts on the danmaku line; the oldest go when more than 15 wait. */
    public void addChatDanmakus(List<LiveGetChatBean.DataBean.MessagesBean> messages) {
        // Bodies are appended in list order after anything already waiting.
        for (LiveGetChatBean.DataBean.MessagesBean message : messages) {
            danmakus.add(message.getBody());
        }
        // Example: 10 waiting plus 8 new makes 18, so the 3 oldest are dropped.
        while (danmakus.size() > DANMAKU_QUEUE_MAX) {
            danmakus.poll();
        }
        // A running chain reaches the new texts by itself; starting a second chain would overlap
        // the animations.
        if (!danmakuHandler.hasMessages(MSG_NEXT_DANMAKU)) {
            danmakuHandler.sendEmptyMessage(MSG_NEXT_DANMAKU);
        }
    }

    /** Runs the next queued danmaku across the video, or hides the line when none waits. */
    boolean handleMessage(Message msg) {
        String text = danmakus.poll();
        // An empty queue or a non-full-screen player ends the chain; a text polled in that case is
        // discarded.
        if (text == null || !isFullScreen) {
            danmakuLine.setVisibility(GONE);
            return true;
        }
        danmakuLine.setText(text);
        danmakuLine.setVisibility(VISIBLE);
        // Measuring unconstrained gives the full single-line width before layout runs.
        danmakuLine.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Starting at the player's width puts the text just past the right edge.
        danmakuLine.setTranslationX(getWidth());
        // Example: player 1920 wide, text 400 wide: the text travels 2320px in 6s at constant
        // speed and ends fully past the left edge.
        danmakuLine.animate().translationX(-danmakuLine.getMeasuredWidth()).setDuration(DANMAKU_MILLIS)
                .setInterpolator(new LinearInterpolator()).start();
        // Timed for the end of this animation, keeping the chain going until the queue is empty.
        danmakuHandler.sendEmptyMessageDelayed(MSG_NEXT_DANMAKU, DANMAKU_MILLIS);
        return true;
    }

    /** The send box's send action hands its text to the listener and empties it. */
    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the IME send action and a hardware Enter key-down count as a send.
        boolean send = actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
        if (!send) {
            return false;
        }
        if (sendDanmakuListener != null) {
            // The trimmed text goes out even when it is empty.
            sendDanmakuListener.onDanmakuSent(v.getText().toString().trim());
        }
        // Cleared whether or not a listener took the text.
        v.setText("");
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Read after super, so it reflects the inherited flag as the parent left it.
        isFullScreen = fullScreen;
        // The box shows only in full screen with a listener to receive its text.
        sendBox.setVisibility(isFullScreen && sendDanmakuListener != null ? VISIBLE : GONE);
        if (!isFullScreen) {
            // Leaving full screen drops the waiting texts; a pending message then finds the queue
            // empty and hides the line.
            danmakus.clear();
        }
    }
}
