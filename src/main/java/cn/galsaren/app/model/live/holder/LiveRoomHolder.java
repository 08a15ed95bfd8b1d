/*
 * Groups a live list entry, one of its schedules, a state code and three indices; state starts at
 * 0 and the indices at -1 until callers assign them.
 */
package cn.galsaren.app.model.live.holder;

import cn.galsaren.app.bean.live.HomeLiveListBean;

public class LiveRoomHolder {
    public HomeLiveListBean.DataBean data;
    public HomeLiveListBean.DataBean.LiveSchedulesBean schedule;

    public int state = 0;
    public int startIndex = -1;
    public int endIndex = -1;
    public int currentIndex = -1;

}
