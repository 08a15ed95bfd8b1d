/*
 * Renders live-chat messages in a RecyclerView, one TextView per message, whose text is a single
 * styled string: an optional badge image, the padded screen name, then the body. Holders come from
 * createMessageHolder and are filled by bindMessageHolder, which looks up the message by position
 * in the list given to the constructor. That list is held by reference, so changes to it appear
 * once the adapter is notified.
 */
package cn.galsaren.app.model.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.util.MedalIcons;
import cn.galsaren.app.bean.live.LiveGetChatBean;
import cn.galsaren.app.widget.CenteredImageSpan;

import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LiveGetChatBean.DataBean.MessagesBean> messages;


    class ChatMessageHolder extends RecyclerView.ViewHolder {
        private final TextView contentView;

        public ChatMessageHolder(View v) {
            super(v);
            contentView= (TextView) v.findViewById(R.id.chat_msg_content);
        }

        /**
         * Role is checked first: role 1 gets the _xiao_mi_shu badge, black name and orange body;
         * otherwise a uid above 0 gets a level medal, blue name and red body; anyone else gets no
         * badge, blue name and black body. A role-1 user therefore never gets a medal.
         */
        public void bindMessage(LiveGetChatBean.DataBean.MessagesBean message) {

            SpannableStringBuilder ssStudentLevel=new SpannableStringBuilder();

            SpannableStringBuilder ssScreenName;
            SpannableStringBuilder ssMessageBody;
            // The spaces around the name keep it apart from the badge before it and the body after
            // it.
            ssScreenName= new SpannableStringBuilder(" "+message.getUser().getScreenName()+" ");
            ssMessageBody = new SpannableStringBuilder(message.getBody());
            if(message.getUser().getRole()==1){
                // placeholder character that the badge image span replaces
                ssStudentLevel.append("0");

                ssStudentLevel.setSpan(new CenteredImageSpan(context, R.mipmap._xiao_mi_shu), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssScreenName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, ssScreenName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssMessageBody.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange_ff6a)), 0, ssMessageBody.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            else if(message.getUser().getUid()>0){
                ssStudentLevel.append("0");

                // The medal image is picked by MedalIcons from the user's level and placed over
                // the single placeholder character.
                ssStudentLevel.setSpan(new CenteredImageSpan(context, MedalIcons.getMedalResource(message.getUser().getLevel())), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssScreenName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bule_78)), 0, ssScreenName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssMessageBody.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_ff)), 0, ssMessageBody.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            else {
                ssScreenName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bule_78)), 0, ssScreenName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssMessageBody.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, ssMessageBody.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Appending keeps each part's own color span, and in the no-badge case ssStudentLevel
            // is still empty, so the text starts with the name.
            ssStudentLevel.append(ssScreenName);
            ssStudentLevel.append(ssMessageBody);
            contentView.setText(ssStudentLevel);
        }

    }

    public ChatMessageAdapter(Context context, List<LiveGetChatBean.DataBean.MessagesBean> messages) {
        this.context=context;
        this.messages=messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder ignores viewType and always builds a
        // ChatMessageHolder.
        bindMessageHolder((ChatMessageHolder) holder,position);
    }

    public ChatMessageHolder createMessageHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout params from the XML are not
        // applied.
        return new ChatMessageHolder(LayoutInflater.from(context).inflate(R.layout.layout_chat_msg2,null));
    }

    public void bindMessageHolder(ChatMessageHolder holder, int position) {
        holder.bindMessage(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
