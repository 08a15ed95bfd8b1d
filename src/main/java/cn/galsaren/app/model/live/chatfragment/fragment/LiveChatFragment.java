/*
 * Shows the live chat as a list. While resumed, the fragment receives MessageListHolder batches
 * from the default EventBus and marks each message by comparing its sender's screen name with the
 * one saved in the "login" preferences. It then merges the batch into the list that backs a
 * ChatMessageAdapter. A batch of exactly 15 replaces the list, any other batch is appended keeping
 * the newest 15, and isLocal entries are dropped when a batch starts with a non-local message.
 * initView must run before any event, because it creates both lists, the preferences helper and
 * the RecyclerView.
 */
package cn.galsaren.app.model.live.chatfragment.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.live.LiveGetChatBean;
import cn.galsaren.app.model.live.adapter.ChatMessageAdapter;
import cn.galsaren.app.model.live.holder.MessageListHolder;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveChatFragment extends BaseFragment {

    private static LiveChatFragment instance = null;
    public static RecyclerView chatList;
    /**
     * Scratch list that mergeMessages builds the new content in before copying it back into
     * messages.
     */
    private List<LiveGetChatBean.DataBean.MessagesBean> localMessages;
    /**
     * Backs the adapter and is only changed in place, so the adapter keeps seeing the same list.
     */
    private List<LiveGetChatBean.DataBean.MessagesBean> messages;
    private ChatMessageAdapter adapter;
    private SPUtils spUtils;
    private String screenName;

    /**
     * Returns one shared instance kept in a static field, created on the first call.
     */
    public static LiveChatFragment getInstance(){
        if (instance == null){
            instance = new LiveChatFragment();
            return instance;
        }else return instance;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Resizes the window for the soft keyboard and keeps the keyboard hidden when the screen
        // opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentLayout(R.layout.live_course_directory, savedInstanceState);
        showErrorOnFailure = false;
        spUtils = new SPUtils(context, "login");
        messages = new ArrayList<>();
        localMessages = new ArrayList<>();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        chatList = (RecyclerView) findContentViewById(R.id.lv_chat_list);
        chatList.setLayoutManager(new LinearLayoutManager(context));
        chatList.addItemDecoration(new ChatItemDecoration());
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }


    @Subscribe
    public void onEventMainThread(MessageListHolder holder) {
        // The saved screen name is read again for each batch, so a change of login takes effect on
        // the next batch.
        screenName = spUtils.getString("screenName");
        showMessages(holder.messages);
    }

    /**
     * 将消息添加到列表
     */
    private void showMessages(List<LiveGetChatBean.DataBean.MessagesBean> getMessages) {
        if (getMessages != null) {
            mergeMessages(getMessages);
            // The adapter is built once around messages; later batches only notify it, since
            // mergeMessages refills that same list.
            if (adapter==null) {
                adapter = new ChatMessageAdapter(context, messages);
                chatList.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            chatList.scrollToPosition(adapter.getItemCount()-1);
        }
    }

    private void mergeMessages(List<LiveGetChatBean.DataBean.MessagesBean> getMessages) {
        for (LiveGetChatBean.DataBean.MessagesBean temp:
                getMessages) {
            // A message whose sender name differs from screenName is flagged with setComMeg(true),
            // and one from the current user with false.
            String name = temp.getUser().getScreenName();
            temp.setComMeg(!name.equals(screenName));
        }
        if(messages.size() == 0){
            messages.addAll(getMessages);
        }else if (getMessages.size() == 15){
            messages.clear();
            messages.addAll(getMessages);
        }else {
            localMessages.clear();
            localMessages.addAll(messages);
            // If the batch starts with a message that is not local, every isLocal entry is dropped
            // first. The loop walks the copy, so removing from messages does not shift its index.
            if (!getMessages.isEmpty() && !getMessages.get(0).isLocal){
                for (int i = 0; i<localMessages.size(); i++) {
                    if (localMessages.get(i).isLocal){
                        messages.remove(localMessages.get(i));
                    }
                }
                localMessages.clear();
                localMessages.addAll(messages);
            }
            // Before each incoming message is appended, the oldest entry is dropped once the list
            // holds 15, so the newest 15 are kept. For example, 15 held plus a batch of 3 removes
            // the 3 oldest and ends at 15, while 10 held plus 3 ends at 13.
            for (int i=0; i<getMessages.size(); i++){
                if (localMessages.size()>=15) localMessages.remove(0);
                localMessages.add(getMessages.get(i));
            }
            // Copying back into messages, rather than replacing the reference, keeps the adapter's
            // list current.
            messages.clear();
            messages.addAll(localMessages);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives every item 15dp above it and the last item an extra 20dp below, leaving space under
     * the newest message; no offsets are set while the adapter is empty.
     */
    class ChatItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (adapter.getItemCount() > 0) {
                if (position == 0) {
                    outRect.top = SizeUtils.dp2px(context,15);
                } else if (adapter.getItemCount()-1 == position) {
                    outRect.bottom = SizeUtils.dp2px(context,20);
                    outRect.top = SizeUtils.dp2px(context,15);
                } else {
                    outRect.top = SizeUtils.dp2px(context,15);
                }
            }
        }
    }
}
