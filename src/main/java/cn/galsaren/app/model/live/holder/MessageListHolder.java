/*
 * Wraps a list of chat message beans in one public field; the list is stored as given, without
 * copying.
 */
package cn.galsaren.app.model.live.holder;

import cn.galsaren.app.bean.live.LiveGetChatBean;

import java.util.List;

public class MessageListHolder {
    public List<LiveGetChatBean.DataBean.MessagesBean> messages;

    public MessageListHolder(List<LiveGetChatBean.DataBean.MessagesBean> messages) {
        this.messages = messages;
    }
}
