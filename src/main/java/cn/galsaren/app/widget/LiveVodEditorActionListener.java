/*
 * Forwards editor actions from a text field to MyLiveVodPlayer.onEditorAction and returns its
 * result, which tells the text view whether the action was consumed; instances are built through
 * create.
 */
package cn.galsaren.app.widget;

import android.view.KeyEvent;
import android.widget.TextView;

final class LiveVodEditorActionListener implements TextView.OnEditorActionListener {
    private final MyLiveVodPlayer player;

    private LiveVodEditorActionListener(MyLiveVodPlayer player) {
        this.player = player;
    }

    public static TextView.OnEditorActionListener create(MyLiveVodPlayer vodPlayer) {
        return new LiveVodEditorActionListener(vodPlayer);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return this.player.onEditorAction(v, actionId, event);
    }
}
