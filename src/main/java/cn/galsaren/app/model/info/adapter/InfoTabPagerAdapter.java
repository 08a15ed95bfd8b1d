/*
 * Serves a fixed list of fragments to a pager: getCount returns the list size and getItem returns
 * the fragment at that index. The list must therefore be non-null, and its order is the page
 * order.
 */
package cn.galsaren.app.model.info.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class InfoTabPagerAdapter extends FragmentPagerAdapter {

    private Activity activity;
    private List<Fragment> fragments;

    public InfoTabPagerAdapter(FragmentManager fm, Activity activity, List<Fragment> fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
