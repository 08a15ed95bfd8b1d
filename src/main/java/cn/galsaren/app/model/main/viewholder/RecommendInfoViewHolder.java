/*
 * Shows a list of recommended news items in a RecyclerView and a "more" button. onResult stores
 * the list and calls reload when it is not null. reload builds a new InfoListAdapter from the
 * stored list each time. A tap on the button records a stat event and posts an IntPair(2,0) on the
 * default EventBus.
 */
package cn.galsaren.app.model.main.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BasePager;
import cn.galsaren.app.bean.galsaren.HomeGalsarenBean;
import cn.galsaren.app.model.main.adapter.InfoListAdapter;
import cn.galsaren.app.model.main.c.IntPair;

import com.baidu.mobstat.StatService;
import cn.galsaren.app.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RecommendInfoViewHolder extends BasePager implements View.OnClickListener{
    private RecyclerView recyclerView;
    private List<HomeGalsarenBean.DataBean.InformationsBean> infoList;

    public RecommendInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        View rootView = View.inflate(context, R.layout.fragment_home_niu_info, null);
        recyclerView= (RecyclerView) rootView.findViewById(R.id.recommend_info_recycler);
        bindMoreButton(rootView);
        return rootView;
    }

    private void bindMoreButton(View rootView) {
        View moreArchieve= rootView.findViewById(R.id.recommend_news_more);
        moreArchieve.setOnClickListener(this);
    }

    @Override
    public void reload() {
        // A new adapter is made on every reload, so the list always matches the last result; a
        // one-column GridLayoutManager lays it out as a single vertical list.
        InfoListAdapter adapter = new InfoListAdapter(context, infoList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    }

    @Override
    public <T> void onResult(T result) {
        // The field is set before the null check, so a null result clears the stored list without
        // reloading.
        infoList = (List<HomeGalsarenBean.DataBean.InformationsBean>) result;
        if (result == null) {
            Logger.logInfo("资讯推荐为空");
        } else {
            reload();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the more button is handled; clicks from any other view id fall through and do
        // nothing.
        switch (v.getId()){
            case R.id.recommend_news_more:
                StatService.onEvent(context,"HomepageInformation2.1","pass",1);
                EventBus.getDefault().post(new IntPair(2,0));
                break;
        }
    }
}
