// Stand-in for Tencent LiteAV's TXLivePlayer (not the library): plays nothing. It keeps its state
// (stopped, playing, paused; url, type, view) and reports it: isPlaying(), and PLAY_EVT_PLAY_BEGIN to
// the listener once a start has been accepted.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private enum State { STOPPED, PLAYING, PAUSED }

    private State state = State.STOPPED;
    private String url;
    private int type = -1;
    private int position;
    private boolean hardwareDecode;
    private TXCloudVideoView view;
    private ITXLivePlayListener listener;

    public TXLivePlayer(Context context) { }

    public void setPlayerView(TXCloudVideoView view) { this.view = view; }

    public void setPlayListener(ITXLivePlayListener listener) { this.listener = listener; }

    public boolean enableHardwareDecode(boolean enable) { hardwareDecode = enable; return true; }

    /**
     * Only PLAY_EVT_PLAY_BEGIN is ever sent here; the SDK also sends progress, loading, end and
     * error events while a stream plays.
     */
    public int startPlay(String url, int type) {
        this.url = url;
        this.type = type;
        position = 0;
        state = State.PLAYING;
        final ITXLivePlayListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null && l == listener && state == State.PLAYING) l.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        });
        return 0;
    }

    /** Stops; the listener is dropped with the stream. */
    public int stopPlay(boolean clearLastFrame) {
        state = State.STOPPED;
        listener = null;
        return 0;
    }

    public void pause() { if (state == State.PLAYING) state = State.PAUSED; }

    public void resume() { if (state == State.PAUSED) state = State.PLAYING; }

    /** Seek position in seconds. */
    public int seek(int seconds) { position = seconds; return 0; }

    public boolean isPlaying() { return state == State.PLAYING; }

    @Override
    public String toString() { return "TXLivePlayer stand-in, plays nothing: " + state + " type=" + type + " url=" + url + " at " + position + "s"; }
}
