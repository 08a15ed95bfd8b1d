/*
 * Lists achievement entries in a vertical RecyclerView that ButterKnife binds in createView. The
 * first non-null result builds the backing list, the layout manager, the adapter and one click
 * listener. Later results refill that same list in place and notify the adapter. Tapping a row
 * records a stat event and opens a WebViewActivity on a URL built from that row's achievement id.
 */
package cn.galsaren.app.model.main.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BasePager;
import cn.galsaren.app.bean.galsaren.HomeGalsarenBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.main.adapter.AchievementAdapter;
import cn.galsaren.app.model.main.activity.WebViewActivity;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeArchievementC extends BasePager{
    @BindView(R.id.galsaren_zhanji_rv)
    RecyclerView mGalsarenZhanjiRv;
    private List<HomeGalsarenBean.DataBean.ArchievementsBean> items;
    private ArrayList<HomeGalsarenBean.DataBean.ArchievementsBean> archievements;
    private AchievementAdapter adapter = null;


    public HomeArchievementC(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_archievement, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public <T> void onResult(T result) {
        super.onResult(result);
        if (result !=null){
            // The result must really be an ArrayList of these beans or the cast throws; a null
            // result is ignored.
            archievements = (ArrayList<HomeGalsarenBean.DataBean.ArchievementsBean>) result;
            if (adapter!=null){
                // items is the list the adapter holds, so it is refilled rather than replaced; the
                // click listener reads rows from it, and a new list would split what is shown from
                // what is looked up.
                items.clear();
                items.addAll(archievements);
                adapter.notifyDataSetChanged();
            }else {
                items = new ArrayList();
                items.addAll(archievements);
                mGalsarenZhanjiRv.setLayoutManager(new LinearLayoutManager(context));
                adapter = new AchievementAdapter(items);
                mGalsarenZhanjiRv.setAdapter(adapter);
                // Attached only when the adapter is first created, so later results never add a
                // second listener.
                mGalsarenZhanjiRv.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The event id carries the row index, so a tap on the third row sends
                        // "NKCase2_2.1".
                        StatService.onEvent(context,"NKCase" + position + "_2.1","pass",1);
                        WebViewActivity.start(context, "战绩详情", ApiUrls.archievementAppUrl+items.get(position).getArchievementId(), true);
                    }
                });
            }
        }

    }
}
