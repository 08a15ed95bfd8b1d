// Stand-in for the X5 web core's QbSdk (not the library): there is no X5 core; pages use
// android.webkit, and the init callback is told the X5 view did not load.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onViewInitFinished(boolean x5Loaded);

        void onCoreInitFinished();
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback == null) return;
        // Both callbacks run here on the calling thread before initX5Environment returns; X5
        // reports them later.
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
