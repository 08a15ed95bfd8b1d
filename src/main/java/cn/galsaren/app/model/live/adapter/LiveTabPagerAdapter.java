/*
 * Supplies the live screen's three tabs (chat, program list and guest introduction), taking titles
 * and page count from the titles array.
 */
package cn.galsaren.app.model.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.galsaren.app.model.live.chatfragment.fragment.CourseDirectoryFragment;
import cn.galsaren.app.model.live.chatfragment.fragment.GuestLiveFragment;
import cn.galsaren.app.model.live.chatfragment.fragment.LiveChatFragment;

public class LiveTabPagerAdapter extends FragmentPagerAdapter {
	private String[] titles = {"直播互动", "节目列表", "嘉宾介绍"};

	public LiveTabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	//切换Fragment
	@Override
	public Fragment getItem(int position) {
		// Position 1 gets a new CourseDirectoryFragment and 2 gets GuestLiveFragment.getInstance;
		// every other position, including 0, falls through to LiveChatFragment.
		if (position == 1) {
			return CourseDirectoryFragment.newInstance();
		} else if(position ==2){
			return GuestLiveFragment.getInstance();
		}
		return LiveChatFragment.getInstance();
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
