// Stand-in for Tencent LiteAV's TXCloudVideoView (not the library): an empty frame; nothing renders into it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private boolean destroyed;

    public TXCloudVideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void onDestroy() { destroyed = true; }
}
