/*
 * Supplies a ViewPager with pages taken, in list order, from a list of fragments handed in by the
 * caller, with the page count equal to the list size.
 */
package cn.galsaren.app.model.live.chatfragment.emoji;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class EmojiPagerAdapter2 extends FragmentPagerAdapter {
  private List<Fragment> fragments = null;

  public EmojiPagerAdapter2(FragmentManager fragmentManager, List<Fragment> fragments) {
    super(fragmentManager);
    // The list is stored as given, so later changes the caller makes to it change what the pager
    // reports.
    this.fragments = fragments;
  }
  @Override
  public Fragment getItem(int position) {
    return this.fragments.get(position);
  }
  @Override
  public int getCount() {
    return this.fragments.size();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Delegates to FragmentPagerAdapter, which detaches the fragment so it can be reattached when
    // its page returns.
    super.destroyItem(container, position, object);
  }

}
