/*
 * Shows the user's courses month by month, with a month list on the left and the selected month's
 * courses on the right. buildMonths fills thirteen months, and initMonthList posts a VideoIdHolder
 * with the current index on the default EventBus. This activity receives that event itself: it
 * marks the month as chosen and calls onRefresh to request its courses. The response reaches
 * onDataLoaded, which refills the shared courses list and updates the title and the adapter. The
 * event subscription lasts from onCreate until onDestroy.
 */
package cn.galsaren.app.model.me.activity.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.me.DateBean;
import cn.galsaren.app.bean.me.MySeniorCourseBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.me.adapter.CourseAdapter;
import cn.galsaren.app.model.me.adapter.MonthAdapter;
import cn.galsaren.app.model.video.ids.VideoIdHolder;

import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MySeniorCourseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView rightList;
    private RecyclerView leftList;
    private TextView rightTitle;

    private List<String> monthLabels = new ArrayList<>();
    /**
     * Filled once by buildMonths with thirteen entries; selectedIndex must stay between 0 and 12,
     * because onRefresh and showCourses index this list directly.
     */
    private ArrayList<DateBean> months = new ArrayList<>();
    private int selectedIndex = 0;
    private MonthAdapter monthAdapter;
    private CourseAdapter courseAdapter;
    private MySeniorCourseBean.DataBean courseData;
    private String accessToken;
    /**
     * Created empty in initMonthList and refilled in place by onDataLoaded, so the list handed to
     * CourseAdapter on the first load is the same one later updated.
     */
    private List<MySeniorCourseBean.DataBean.CoursesBean> courses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_senior_course);
        // Registration has to come before initMonthList, because the event it posts is what starts
        // the first course load.
        EventBus.getDefault().register(this);
        initViews();
        initMonthList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(VideoIdHolder t) {
        // Any VideoIdHolder on the default bus moves the selection; its value must be a valid
        // index into months, from 0 to 12, and exactly one month ends up marked.
        selectedIndex = t.getValue();
        for (int i = 0; i < months.size(); i++) {
            if (i == selectedIndex) {
                months.get(i).isOnClick = true;
            } else {
                months.get(i).isOnClick = false;
            }
        }
        // The course request is sent before the month list redraws with the new highlight.
        onRefresh();
        monthAdapter.notifyDataSetChanged();
    }

    private void initMonthList() {
        courses = new ArrayList<>();

        buildMonths();
        monthAdapter = new MonthAdapter(activity, months);
        leftList.setAdapter(monthAdapter);
        // months and monthAdapter are both ready before this post, since the handler it reaches
        // reads months and notifies monthAdapter.
        EventBus.getDefault().post(new VideoIdHolder(selectedIndex));
    }

    private void buildMonths() {
        String month = com.blankj.utilcode.utils.TimeUtils.getNowTimeString(new SimpleDateFormat("MM"));
        String year = com.blankj.utilcode.utils.TimeUtils.getNowTimeString(new SimpleDateFormat("yyyy"));
        // The current month and year as numbers; in March, m is 3 and selectedIndex becomes 3, the
        // entry holding month 3 of year y.
        int m = Integer.parseInt(month);
        int y = Integer.parseInt(year);
        // index 0 is December of the year before the listed year, so month m of the listed year maps to index m
        if (y == 2016) {
            selectedIndex = 0;
        } else {
            selectedIndex = m;
        }
        // Any year other than 2016 lists its own months; for 2016 the list covers 2017, so index
        // 0, month 12 of 2016, is the one selected.
        int listYear = y == 2016 ? 2017 : y;
        DateBean bean0 = new DateBean(listYear - 1, 12);
        months.add(bean0);
        // Adds months 1 to 12 at indexes 1 to 12. buildMonths runs only once, and a second call
        // would append another thirteen entries.
        for (int i = 0; i < 12; i++) {
            DateBean bean = new DateBean(listYear, i + 1);
            months.add(bean);
        }
    }

    /**
     * Sends the month in the form produced by getyyyyMM as the datetime parameter, with the token
     * read in initViews as the accessToken header.
     */
    private void loadCourses(String date) {
        OkGo.get(ApiUrls.userMyCoursesUrl)
                .headers("accessToken", accessToken)
                .params("datetime", date)
                .execute(new RequestCallback(MySeniorCourseBean.DataBean.class, activity));
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
        setTitle("我的高级课");
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected <T> void onDataLoaded(T t) {
        if (t != null) {
            courseData = (MySeniorCourseBean.DataBean) t;
            if (courseData != null) {
                List<MySeniorCourseBean.DataBean.CoursesBean> myCourses = courseData.getCourses();
                // When no course list comes back, the previous courses and title stay on screen.
                if (myCourses == null) {
                    Logger.d("返回的高级课为空");
                } else {
                    if (courses != null) {
                        // The list is cleared and refilled rather than replaced, so the adapter's
                        // reference stays valid for notifyDataSetChanged in showCourses.
                        courses.clear();
                    }
                    Logger.d("mMyCourse.size()" + courses.size());
                    courses.addAll(myCourses);
                    showCourses();
                }
            }
        }
    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }

    private void initViews() {
        rightTitle = (TextView) findViewById(R.id.rlv_senior_course_right_title);
        leftList = (RecyclerView) findViewById(R.id.rlv_senior_course_left);
        leftList.setLayoutManager(new LinearLayoutManager(this));
        rightList = (RecyclerView) findViewById(R.id.rlv_senior_course_right);
        rightList.setLayoutManager(new GridLayoutManager(activity, 1));
        showLoading = false;
        rightList.setEnabled(false);
        // The token is read only once, when the screen is created.
        accessToken = new com.blankj.utilcode.utils.SPUtils(activity, "login").getString("accessTokenVip");
    }

    private void showCourses() {
        // The title comes from the selected month: year y and month 3 give y followed by 年3月.
        rightTitle.setText(months.get(selectedIndex).getYear() + "年" + months.get(selectedIndex).getMonth() + "月");
        // The adapter is created on the first successful load and only notified afterwards, which
        // depends on courses being updated in place.
        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        } else {
            courseAdapter = new CourseAdapter(activity, courses);
            rightList.setAdapter(courseAdapter);
        }
    }

    @Override
    public void onRefresh() {
        // Reached from the month event; it requests courses for whichever month selectedIndex
        // currently points at.
        Logger.d(months.get(selectedIndex).getyyyyMM());
        loadCourses(months.get(selectedIndex).getyyyyMM());
    }
}
