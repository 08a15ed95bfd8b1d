/*
 * Forwards each Handler message to MyLittePlayer.handleMessage and returns its answer, so a true
 * result stops the Handler from running its own handleMessage.
 */
package cn.galsaren.app.widget;

import android.os.Handler;
import android.os.Message;

final class PlayerMessageCallback implements Handler.Callback {
    private final MyLittePlayer player;

    private PlayerMessageCallback(MyLittePlayer player) {
        this.player = player;
    }

    public static Handler.Callback create(MyLittePlayer littePlayer) {
        return new PlayerMessageCallback(littePlayer);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return this.player.handleMessage(msg);
    }
}
