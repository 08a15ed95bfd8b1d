/*
 * Wraps one HomeLiveListBean.DataBean in a public field so it travels as a single object.
 */
package cn.galsaren.app.model.live.holder;

import cn.galsaren.app.bean.live.HomeLiveListBean;

public class LiveDataHolder {
    public HomeLiveListBean.DataBean data;

    public LiveDataHolder(HomeLiveListBean.DataBean data) {
        this.data = data;
    }
}
