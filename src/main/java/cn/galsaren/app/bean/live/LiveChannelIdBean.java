/*
 * Lists live channels, each with a channel id and a banner image URL, together with a nowTime
 * value. All fields are private with getters only, so the list stays null and nowTime zero unless
 * filled reflectively.
 */
package cn.galsaren.app.bean.live;

import java.util.List;

public class LiveChannelIdBean {

    public static class DataBean {

        private List<ChannelsBean> channels;
        private int nowTime;

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        public int getNowTime() {
            return nowTime;
        }

        public static class ChannelsBean {

            private int channelId;
            private String bannerImgUrl;

            public int getChannelId() {
                return channelId;
            }

            public String getBannerImgUrl() {
                return bannerImgUrl;
            }
        }
    }
}
