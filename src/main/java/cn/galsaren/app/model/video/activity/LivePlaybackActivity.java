/*
 * Plays one video from the "url_url" extra in a MyLittePlayer, using a play type from the "播放类型"
 * extra. onCreate sets the host, initializes the player, sets the URL and starts playback at once,
 * with no cover. As on the course page, a showing floating video controller is turned off here and
 * turned back on in onDestroy when needRestore is still set. onResume and onPause resume and pause
 * the inner live player unconditionally.
 */
package cn.galsaren.app.model.video.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.galsaren.app.R;
import cn.galsaren.app.util.ToastUtils;
import cn.galsaren.app.widget.MyLittePlayer;
import cn.galsaren.app.widget.videoFloatView.FloatViewState;
import cn.galsaren.app.widget.videoFloatView.FloatVideoController;

/**
 * 直播回放界面
 */

public class LivePlaybackActivity extends Activity {
    private MyLittePlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_playback);

        initPlayer();

        // 如果已经开启悬浮窗，则关闭悬浮窗
        if (FloatViewState.isShowing) {
            FloatVideoController.getInstance(this).setEnabled(false);
        } else {
            FloatViewState.needRestore = false;
        }
    }

    private void initPlayer() {
        final String playUrl = getIntent().getStringExtra("url_url");
        // When the extra is missing, the play type defaults to 3.
        final int playType = getIntent().getIntExtra("播放类型", 3);
        player = (MyLittePlayer) findViewById(R.id.playback_player);

        player.setHost(new MyLittePlayer.HostActivityApi() {
            @Override
            public int getPageType() {
                return playType;
            }

            @Override
            public String getUrl() {
                // Reads the extra again on each call; it returns the same URL that playUrl
                // captured.
                return getIntent().getStringExtra("url_url");
            }

            @Override
            public Activity getActivity() {
                return LivePlaybackActivity.this;
            }

            @Override
            public void onEnterFullscreen() {

            }

            @Override
            public void onExitFullscreen() {

            }

            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onShareClicked() {
                ToastUtils.showShortToast(LivePlaybackActivity.this, "分享功能暂未实现");
            }
        });

        player.init();

        // Play type 3 passes 2 to setPlayUrl; any other type passes 1.
        player.setPlayUrl(playUrl, playType == 3 ? 2 : 1);
        // Playback starts right after setup, without waiting for a tap.
        player.replay();
        player.setVideoTitle("高级课");
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.livePlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.livePlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is torn down before the floating controller is restored.
        player.destoryPlayer();

        // 如果原先开启了悬浮窗，则恢复
        if (FloatViewState.needRestore) {
            FloatVideoController.getInstance(this).setEnabled(true);
        }
    }
}
