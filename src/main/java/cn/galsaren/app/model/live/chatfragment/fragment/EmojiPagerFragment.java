/*
 * Splits an emoji array taken from the fragment arguments into pages of at most 20 and shows each
 * page as a seven-column GridView inside a ViewPager. A dot indicator follows the selected page.
 * Views are built in this fragment's own onCreateView, since the inherited initView is left empty.
 * Icon size is derived from screen width so that seven icons and eight gaps fill a row, and the
 * pager height is fixed to three rows. Every grid uses the item click listener from
 * EmojiClickManager for the activity.
 */
package cn.galsaren.app.model.live.chatfragment.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.model.live.chatfragment.comment.EmojiClickManager;
import cn.galsaren.app.model.live.chatfragment.comment.Emojicon;
import cn.galsaren.app.model.live.chatfragment.emoji.EmojiGridAdapter;
import cn.galsaren.app.model.live.chatfragment.emoji.EmojiPagerAdapter;
import cn.galsaren.app.model.live.chatfragment.widget.EmojiIndicatorView;
import cn.galsaren.app.third.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerFragment extends BaseFragment {

    private EmojiPagerAdapter adapter;
    private ViewPager viewPager;
    private EmojiIndicatorView indicator;
    private Emojicon[] emojicons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complate_emotion, container, false);
        initViews(view);
        initPageChangeListener();
        return view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    protected void initViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_complate_emotion_layout);
        indicator = (EmojiIndicatorView) rootView.findViewById(R.id.ll_point_group);

        // The arguments must carry an array under this key. An absent key yields null, and the
        // length read below would then throw.
        Parcelable[] emojiconsP = args.getParcelableArray("emojicons");
        emojicons = new Emojicon[emojiconsP.length];
        // Elements are copied one by one because the array's runtime type is Parcelable[], which
        // cannot be cast to Emojicon[] as a whole.
        for (int i = 0; i < emojiconsP.length; i++) {
            emojicons[i] = (Emojicon) emojiconsP[i];
        }

        initRefreshLayout();
    }

    protected void initPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Lives inside the listener so each selection can tell the indicator which dot to turn
            // off and which to turn on.
            int previousPosition = 0;

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrent(previousPosition, position);
                previousPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initRefreshLayout() {

        int screenWidth = DensityUtil2.getScreenWidth(getActivity());
        int padding = DensityUtil2.dp2px(getActivity(), 12f);
        // Seven icons need eight gaps: two edges and six between. A 1080 px screen with 36 px
        // padding gives (1080 - 288) / 7 = 113 px per icon.
        int emoSize = (screenWidth - padding * 8) / 7;
        int verticalDis22 = padding * 2;
        // Three rows, each an icon plus double padding. With the numbers above: 113 * 3 + 72 * 3 =
        // 555 px.
        int cellHeight = emoSize * 3 + verticalDis22 * 3;

        List<GridView> pagers = new ArrayList<>();
        List<Emojicon> itemEmojicons = new ArrayList<>();

        for (Emojicon emojicon : emojicons) {
            itemEmojicons.add(emojicon);
            // 每页只能容纳20个图标
            if (itemEmojicons.size() == 20) {
                // create grid view then insert it into view pager
                GridView gridView = createEmojiGrid(itemEmojicons, screenWidth, padding, emoSize, cellHeight);
                pagers.add(gridView);
                itemEmojicons = new ArrayList<>();
            }
        }
        // Adds the partial last page. It is skipped when the count is an exact multiple of 20, and
        // an empty array leaves zero pages with an indicator count of 0.
        if (itemEmojicons.size() > 0) {
            GridView gridView = createEmojiGrid(itemEmojicons, screenWidth, padding, emoSize, cellHeight);
            pagers.add(gridView);
        }
        indicator.setCount(pagers.size());
        adapter = new EmojiPagerAdapter(pagers);
        viewPager.setAdapter(adapter);
        // These are LinearLayout params, and they pin the pager to the computed three-row height
        // rather than letting it wrap the grids.
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(screenWidth, cellHeight);
        viewPager.setLayoutParams(pagerParams);
    }

    private GridView createEmojiGrid(List<Emojicon> emojicons, int width, int padding, int emoSize, int ghight) {
        GridView gridView = new GridView(getActivity());

        // A transparent selector removes the default press highlight on cells.
        gridView.setSelector(android.R.color.transparent);
        gridView.setNumColumns(7);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setHorizontalSpacing(padding);
        // Must stay equal to verticalDis22 in initRefreshLayout, which sizes the pager height on
        // the same spacing.
        gridView.setVerticalSpacing(padding * 2);


        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ghight);
        gridView.setLayoutParams(params);
        EmojiGridAdapter adapter = new EmojiGridAdapter(getActivity(), emojicons, emoSize);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(EmojiClickManager.from(getActivity()).getItemClickListener());
        return gridView;
    }


}
