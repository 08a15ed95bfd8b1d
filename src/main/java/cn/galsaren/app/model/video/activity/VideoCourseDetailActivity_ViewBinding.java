/*
 * Fills the activity's eight bound view fields from a root view and clears them again on unbind.
 * Each view is looked up by id with findRequiredViewAsType, which also receives the field's name.
 * The field names are quoted for findRequiredViewAsType, and the expected class is passed for the
 * type check.
 */
package cn.galsaren.app.model.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galsaren.app.R;
import cn.galsaren.app.widget.MyLittePlayer;

public class VideoCourseDetailActivity_ViewBinding<T extends VideoCourseDetailActivity> implements Unbinder {
    /**
     * Null after unbind; a second unbind sees null and throws.
     */
    protected T target;

    @UiThread
    public VideoCourseDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup takes the id, a field description and the expected view class, so the layout
        // must contain every one of these ids with a matching type.
        target.mPlayer = Utils.findRequiredViewAsType(source, R.id.my_live_vod_player, "field 'mPlayer'", MyLittePlayer.class);
        target.mVodPlayerCover = Utils.findRequiredViewAsType(source, R.id.vod_player_cover, "field 'mVodPlayerCover'", ImageView.class);
        target.mCoverBack = Utils.findRequiredViewAsType(source, R.id.cover_back, "field 'mCoverBack'", ImageView.class);
        target.mCoverShare = Utils.findRequiredViewAsType(source, R.id.cover_share, "field 'mCoverShare'", ImageView.class);
        target.mPlayerCover = Utils.findRequiredViewAsType(source, R.id.player_cover, "field 'mPlayerCover'", RelativeLayout.class);
        target.mKnowledgePlayTitle = Utils.findRequiredViewAsType(source, R.id.knowledge_play_title, "field 'mKnowledgePlayTitle'", TextView.class);
        target.mVideoCourseStatus = Utils.findRequiredViewAsType(source, R.id.video_course_status, "field 'mVideoCourseStatus'", TextView.class);
        target.mBelowContent = Utils.findRequiredViewAsType(source, R.id.below_content, "field 'mBelowContent'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, which would otherwise silently null already cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPlayer = null;
        target.mVodPlayerCover = null;
        target.mCoverBack = null;
        target.mCoverShare = null;
        target.mPlayerCover = null;
        target.mKnowledgePlayTitle = null;
        target.mVideoCourseStatus = null;
        target.mBelowContent = null;

        // Dropping the target releases the activity so this binding holds no reference to it.
        this.target = null;
    }
}
