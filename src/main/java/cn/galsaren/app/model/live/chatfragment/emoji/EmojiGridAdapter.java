/*
 * Backs a grid of emoji cells: positions below the list size show that Emojicon's text in an
 * EmojiconTextView, and one extra position at the end shows a delete image. getView inflates the
 * cell layout only when no recycled view is passed in, and keeps the text view in a ViewHolder tag
 * so recycled cells skip findViewById.
 */
package cn.galsaren.app.model.live.chatfragment.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.galsaren.app.R;
import cn.galsaren.app.model.live.chatfragment.comment.Emojicon;
import cn.galsaren.app.model.live.chatfragment.widget.EmojiconTextView;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {
  private int pageSize;
  private Context context;
  private List<Emojicon> emojis;
  public EmojiGridAdapter(Context context, List<Emojicon> emojis, int pageSize) {
    this.pageSize = pageSize;
    this.context = context;
    this.emojis = emojis;
  }
  @Override
  public int getCount() {
    // Reports one more cell than there are emojis to make room for the trailing delete cell; with
    // 20 emojis, positions 0-19 are emojis and 20 is delete.
    return this.emojis.size() + 1;
  }
  public Emojicon getEmojicon(int position) {
    return this.emojis.get(position);
  }
  @Override
  public long getItemId(int position) {
    return position;
  }
  @Override
  public Object getItem(int position) { return getEmojicon(position); }
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = View.inflate(this.context, R.layout.emojicon_grid_item, null);
      holder = new ViewHolder();
      holder.emojiText = ((EmojiconTextView)convertView.findViewById(R.id.emojicon_grid_item_icon));
      convertView.setTag(holder);
    }else {
      holder = (ViewHolder)convertView.getTag();
    }
    // the extra last cell is the delete button
    if (position == getCount() - 1) {
      holder.emojiText.setBackgroundResource(R.mipmap.delete);
      return convertView;
    }
    // Only reached for positions below emojis.size(), so the list lookup stays in range.
    Emojicon emojicon = getEmojicon(position);
    holder.emojiText.setText(emojicon.getEmoji());
    return convertView;
  }
  static class ViewHolder {
    EmojiconTextView emojiText;
  }
}
