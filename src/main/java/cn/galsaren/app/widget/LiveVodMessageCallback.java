/*
 * Forwards each Handler message to MyLiveVodPlayer.handleMessage; a true result tells the Handler
 * the message is handled, so its own handleMessage is skipped.
 */
package cn.galsaren.app.widget;

import android.os.Handler;
import android.os.Message;

final class LiveVodMessageCallback implements Handler.Callback {
    private final MyLiveVodPlayer player;

    private LiveVodMessageCallback(MyLiveVodPlayer player) {
        this.player = player;
    }

    public static Handler.Callback create(MyLiveVodPlayer vodPlayer) {
        return new LiveVodMessageCallback(vodPlayer);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return this.player.handleMessage(msg);
    }
}
