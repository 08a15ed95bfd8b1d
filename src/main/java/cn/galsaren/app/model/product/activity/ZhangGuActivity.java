/*
 * Shows one stock portfolio's detail screen: summary figures, a radar rating, a sector pie chart
 * with up to five sector labels, a profit curve, and short lists of position changes, holdings and
 * teacher opinions. onCreate binds the views, sends five requests and then attaches click
 * handlers. Each request uses a ProductCallback typed with its response class, and every
 * successful response goes through handleResult, which picks a branch with instanceof. The
 * holdings response is also grouped by sector into chiCangGroup, which feeds the pie chart and the
 * sector labels and is passed to the details screen. Nothing is requested when the stored login
 * flag is false.
 */
package cn.galsaren.app.model.product.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.JsonCallback;
import cn.galsaren.app.bean.product.ChiCangBean;
import cn.galsaren.app.bean.product.ChiCangGroupBean;
import cn.galsaren.app.bean.product.LineChartBean;
import cn.galsaren.app.bean.product.StockConfigureBean;
import cn.galsaren.app.bean.product.TeacherOpinionBean;
import cn.galsaren.app.bean.product.TiaoCangBean;
import cn.galsaren.app.bean.product.ZhangGuBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.product.adapter.ChiCangAdapter;
import cn.galsaren.app.model.product.adapter.StockConfigureAdapter;
import cn.galsaren.app.model.product.adapter.TeacherOpinionAdapter;
import cn.galsaren.app.model.product.adapter.TiaoCangAdapter;
import cn.galsaren.app.third.json.JsonUtils;
import cn.galsaren.app.util.PercentUtils;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.widget.LineChartHelper;
import cn.galsaren.app.widget.PieChartHelper;
import cn.galsaren.app.widget.RadarView;

import com.blankj.utilcode.utils.SPUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//股票持仓详情页面
public class ZhangGuActivity extends AppCompatActivity  {
    /**
     * Starting value for productId only; loadAll replaces it with the intent extra before any
     * request is built.
     */
    private static final int PRODUCT_ID = 17;
    private TextView toolbarTitle; //toolbar上的标题、标志
    private TextView fallbackTitle; //以上的同功能的控件
    /**
     * Preferences file "login", opened in onCreate; every load method reads "isLogin" and
     * "accessTokenVip" from it on each call, so a token change is picked up on the next reload.
     */
    private SPUtils prefs;
    private ImageView background;
    private ImageView backIcon;
    private TextView productName;
    private TextView totalProfit;//总盈利
    private TextView netAsset;
    private TextView lastMonProfit;
    private TextView startFunds; //初始资金
    private TextView todayProfit;
    private TextView operatedAt; //更新时间时间
    private TextView productInfo; //投资总结

    private PieChart pieChart; //饼状图
    private LineChart lineChart; //收益曲线
    private RadarView radarView;
    private TextView beforeOneMonth; //收益曲线时间选择
    private TextView beforeThreeMonths;
    private TextView beforeAll;
    private LinearLayout yieldMonth;//收益曲线月份排列
    private TextView starScore; //星级评级
    private TextView starScoreDetails;  //星级评级详情

    private RecyclerView nowShareSpace;//调仓
    private RecyclerView allShareSpace;//持仓
    private RecyclerView teacherOpinion;//老师观点
    private RecyclerView shockConfigure;//调仓 持仓 股票标识
    private TextView allChiCang;  //持仓全部
    private TextView allTiaoCang; //调仓全部
    private TextView detailsShareSpace;//查看详细持仓
    private TextView allOpinion;//查看全部观点

    /**
     * Appended to every request URL and forwarded to ZhangGuDetailsActivity; it becomes -1 when
     * the launching intent has no "productId" extra.
     */
    private int productId = PRODUCT_ID;
    /**
     * Stays null until a holdings response with at least one position arrives, and it is also null
     * when that response has no positions; the "TiaoCang" click handler passes it as is.
     */
    private ChiCangGroupBean chiCangGroup;

    //内部比较类
    public class PositionComparator implements Comparator {
        @Override
        public int compare(Object o, Object o2) {
            return compareByPosition((ChiCangGroupBean.BlockGroup) o, (ChiCangGroupBean.BlockGroup) o2);
        }

        //根据仓位比较
        public int compareByPosition(ChiCangGroupBean.BlockGroup o1, ChiCangGroupBean.BlockGroup o2) {
            // Both sides go through parsePercent before comparing, so the order is numeric and not
            // by string; for example "9%" against "30%" compares 9 with 30 instead of '9' with
            // '3'.
            float one = PercentUtils.parsePercent(o1.getBlockPosition());
            float two = PercentUtils.parsePercent(o2.getBlockPosition());
            // Returning -1 for the larger value gives descending order: groups parsing to 30 and
            // 10 sort as 30 then 10. Equal values return 0, and because Collections.sort is
            // stable, tied groups keep their build order.
            if (one > two)
                return -1;
            if (one < two)
                return 1;

            return 0;
        }
    }

    //股票数据加载回调
    protected class ProductCallback<T> extends JsonCallback<T> {

        public ProductCallback(Type type, Context context) {
            super(type, context);
        }

        @Override
        public void onSuccess(T t, Call call, Response response) {
            // Data is handed over only here; the other overrides call the superclass first and
            // then one of the empty hook methods at the end of the class.
            handleResult(t);
        }

        @Override
        public void onAfter(T t, Exception e) {
            // onAfter runs the superclass step and then onRequestError.
            super.onAfter(t, e);
            onRequestError();
        }

        @Override
        public void onBefore(BaseRequest request) {
            // onBefore runs the superclass step and then onRequestStart.
            super.onBefore(request);
            onRequestStart();
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // onError runs the superclass step and then onRequestFinish.
            super.onError(call, response, e);
            onRequestFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhang_gu);

        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar);
        fallbackTitle = (TextView) findViewById(R.id.tv_bar);
        // Below KitKat the plain title view is shown instead. From KitKat on, the toolbar title is
        // used and the status bar is made translucent, which lets the layout draw beneath it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            toolbarTitle.setVisibility(View.GONE);
            fallbackTitle.setVisibility(View.VISIBLE);
        } else {
            toolbarTitle.setVisibility(View.VISIBLE);
            fallbackTitle.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Must exist before loadAll, because each load method reads the login flag and token from
        // it.
        prefs = new SPUtils(this,"login");
        // Views are bound before loadAll so that handleResult always has non-null widgets to write
        // into when a response arrives.
        initViews();
        loadAll();
        initListeners();
    }

    //初始化控件
    private void initViews() {
        // The background image is set here from code rather than left to the layout.
        background = (ImageView) findViewById(R.id.iv_background);
        background.setImageResource(R.mipmap._shouyibeijing);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        productName = (TextView) findViewById(R.id.tv_product_name);
        totalProfit = (TextView) findViewById(R.id.tv_total_profit);
        netAsset = (TextView) findViewById(R.id.tv_net_asset);
        lastMonProfit = (TextView) findViewById(R.id.tv_last_mon_profit);
        startFunds = (TextView) findViewById(R.id.tv_start_funds);
        todayProfit = (TextView) findViewById(R.id.tv_today_profit);
        operatedAt = (TextView) findViewById(R.id.tv_operated_at);
        productInfo = (TextView) findViewById(R.id.tv_product_info);

        pieChart = (PieChart) findViewById(R.id.pie_chart);
        lineChart = (LineChart) findViewById(R.id.Line_Char);
        radarView = (RadarView) findViewById(R.id.rv_radar_view);
        beforeOneMonth = (TextView) findViewById(R.id.tv_before_one_month);
        beforeThreeMonths = (TextView) findViewById(R.id.tv_before_three_month);
        beforeAll = (TextView) findViewById(R.id.tv_before_all);
        yieldMonth = (LinearLayout) findViewById(R.id.ll_yield_month);

        nowShareSpace = (RecyclerView) findViewById(R.id.rv_now_share_space);
        allShareSpace = (RecyclerView) findViewById(R.id.rv_all_share_space);
        teacherOpinion = (RecyclerView) findViewById(R.id.rv_teacher_opinion);
        shockConfigure = (RecyclerView) findViewById(R.id.rv_shock_configure);
        allChiCang = (TextView) findViewById(R.id.tv_all_chi_cang);
        allTiaoCang = (TextView) findViewById(R.id.tv_all_tiao_cang);
        detailsShareSpace = (TextView) findViewById(R.id.tv_details_share_space);
        allOpinion = (TextView) findViewById(R.id.tv_all_opinion);
        starScore = (TextView) findViewById(R.id.tv_star_score);
        starScoreDetails = (TextView) findViewById(R.id.tv_star_score_details);

        // Each RecyclerView gets a layout manager before any adapter is set, because handleResult
        // only calls setAdapter.
        initLayoutManagers();
    }

    /**
     * Every list is a vertical LinearLayoutManager; none of them defines its own scrolling or
     * layout.
     */
    private void initLayoutManagers() {
        nowShareSpace.setLayoutManager(new LinearLayoutManager(this));
        allShareSpace.setLayoutManager(new LinearLayoutManager(this));
        teacherOpinion.setLayoutManager(new LinearLayoutManager(this));
        shockConfigure.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadAll() {
        // Read from the intent before the first request, since every URL below concatenates
        // productId.
        productId = getIntent().getIntExtra("productId",-1);
        loadProduct();
        //加载调仓数据
        loadTiaoCang();
        //加载持仓数据
        loadChiCang();
        //加载折线图月信息数据
        loadLineChart("" + TimeUtils.getMonthStartSeconds());
        //加载老师观点数据
        loadTeacherOpinion();
    }

    //根据ID加载当前股票信息
    private void loadProduct() {
        // Fetches the summary and rating; the response is parsed as ZhangGuBean.DataBean and fills
        // the text fields and the radar view in handleResult.
        boolean isLogin = prefs.getBoolean("isLogin");
        String accessToken = prefs.getString("accessTokenVip");
        if(isLogin){
            // The product id is appended straight to the base URL, and the VIP token travels in
            // the "accessToken" header, the same for all five requests.
            OkGo.get(ApiUrls.portfoliosUrl + productId)
                    .headers("accessToken", accessToken)
                    .execute(new ProductCallback<ZhangGuBean.DataBean>(ZhangGuBean.DataBean.class, ZhangGuActivity.this));
        }
    }

    //加载调仓数据
    private void loadTiaoCang() {
        boolean isLogin = prefs.getBoolean("isLogin");
        String accessToken = prefs.getString("accessTokenVip");
        if(isLogin){
            // The response is parsed as TiaoCangBean.DataBean and fills the nowShareSpace list.
            OkGo.get(ApiUrls.portfoliosTpUrl + productId)
                    .headers("accessToken", accessToken)
                    .execute(new ProductCallback<TiaoCangBean.DataBean>(TiaoCangBean.DataBean.class, ZhangGuActivity.this));
            // Prints the position-change request URL to standard output each time this request is
            // sent.
            System.out.println(ApiUrls.portfoliosTpUrl + productId);
        }
    }

    //加载持仓数据
    private void loadChiCang() {
        boolean isLogin = prefs.getBoolean("isLogin");
        String accessToken = prefs.getString("accessTokenVip");
        if(isLogin){
            // The response is parsed as ChiCangBean.DataBean; besides filling allShareSpace it is
            // the only source of chiCangGroup.
            OkGo.get(ApiUrls.portfoliosPositionUrl + productId)
                    .headers("accessToken", accessToken)
                    .execute(new ProductCallback<ChiCangBean.DataBean>(ChiCangBean.DataBean.class, ZhangGuActivity.this));
        }
    }

    //加载折线图月信息数据
    private void loadLineChart(String time) {
        boolean isLogin = prefs.getBoolean("isLogin");
        String accessToken = prefs.getString("accessTokenVip");
        if(isLogin){
            // Builds the URL as base + productId + "/" + time, where time is seconds as text, or
            // "0" from onBeforeAllClick. Each period button calls this again, and the newer
            // response redraws the chart.
            OkGo.get(ApiUrls.portfoliosProfitsUrl +productId + "/" + time)
                    .headers("accessToken", accessToken)
                    .execute(new ProductCallback<LineChartBean.DataBean>(LineChartBean.DataBean.class, ZhangGuActivity.this));
        }
    }

    //加载老师观点数据
    private void loadTeacherOpinion() {
        boolean isLogin = prefs.getBoolean("isLogin");
        String accessToken = prefs.getString("accessTokenVip");
        if(isLogin){
            // The response is parsed as TeacherOpinionBean.DataBean and fills the teacherOpinion
            // list.
            OkGo.get(ApiUrls.portfoliosVpUrl + productId)
                     .headers("accessToken", accessToken)
                     .execute(new ProductCallback<TeacherOpinionBean.DataBean>(TeacherOpinionBean.DataBean.class, ZhangGuActivity.this));
        }
    }

    /**
     * These three lists are rebuilt on every profit response and share one index: label i, profit
     * entry i and HS300 entry i all describe the same day.
     */
    private ArrayList<String> dateLabels;
    private ArrayList<Entry> profitEntries;
    private ArrayList<Entry> hs300Entries;

    //处理几个数据
    public <T> void handleResult(T t) {
        // One branch per response type: the type passed to ProductCallback decides which branch
        // runs, and a bean of any other type is ignored.
        if(t instanceof TeacherOpinionBean.DataBean){
            //老师观点
            TeacherOpinionBean.DataBean teacherOpinionBean = (TeacherOpinionBean.DataBean)t;
            // Only the first three items are shown on this screen; with four or more a
            // three-element list is built, and a shorter list is passed unchanged. The same rule
            // applies to position changes and holdings below.
            if(teacherOpinionBean.getLists().size() > 3){
                ArrayList newTeacherOB = new ArrayList<>();
                newTeacherOB.add(teacherOpinionBean.getLists().get(0));
                newTeacherOB.add(teacherOpinionBean.getLists().get(1));
                newTeacherOB.add(teacherOpinionBean.getLists().get(2));
                teacherOpinion.setAdapter(new TeacherOpinionAdapter(R.layout.item_teacher_opinion, newTeacherOB));
            }else {
                teacherOpinion.setAdapter(new TeacherOpinionAdapter(R.layout.item_teacher_opinion, teacherOpinionBean.getLists()));
            }
        }else if(t instanceof TiaoCangBean.DataBean){
            //调仓数据
            TiaoCangBean.DataBean tiaoCangBean = (TiaoCangBean.DataBean)t;
            if(tiaoCangBean.getTp().size() > 3){
                ArrayList newTiaoCangB = new ArrayList<>();
                newTiaoCangB.add(tiaoCangBean.getTp().get(0));
                newTiaoCangB.add(tiaoCangBean.getTp().get(1));
                newTiaoCangB.add(tiaoCangBean.getTp().get(2));
                nowShareSpace.setAdapter(new TiaoCangAdapter(R.layout.item_tiao_cang, newTiaoCangB));
            }else {
                nowShareSpace.setAdapter(new TiaoCangAdapter(R.layout.item_tiao_cang, tiaoCangBean.getTp()));
            }
        }else if(t instanceof ChiCangBean.DataBean){
            //持仓数据
            ChiCangBean.DataBean chiCangBean = (ChiCangBean.DataBean)t;
            // The null check covers the trimming branch only; with null positions the else branch
            // still builds the adapter, and buildChiCangGroup returns null for that case.
            if(chiCangBean.getPositions() != null && chiCangBean.getPositions().size()>3){
                ArrayList<ChiCangBean.DataBean.PositionsBean> newPositionsB = new ArrayList<ChiCangBean.DataBean.PositionsBean>();
                newPositionsB.add(chiCangBean.getPositions().get(0));
                newPositionsB.add(chiCangBean.getPositions().get(1));
                newPositionsB.add(chiCangBean.getPositions().get(2));
                allShareSpace.setAdapter(new ChiCangAdapter(R.layout.item_chi_cang, newPositionsB));
            }else {
                allShareSpace.setAdapter(new ChiCangAdapter(R.layout.item_chi_cang, chiCangBean.getPositions()));
            }
            // Grouping runs after the holdings adapter is set, and the pie chart is drawn before
            // showShockConfigure sorts the groups. The pie chart therefore follows the order in
            // which sectors were first seen, while the labels follow descending position.
            this.chiCangGroup = buildChiCangGroup(chiCangBean);
            if (chiCangGroup != null) {
                drawPieChart();
                showShockConfigure();
            }
        }else if(t instanceof LineChartBean.DataBean){
            //收益曲线月信息
            LineChartBean.DataBean lineChartBean = (LineChartBean.DataBean)t;
            // A null or empty profit list returns early, so the chart and the three fields keep
            // whatever the last non-empty response put there.
            if(lineChartBean.getProfits() == null || lineChartBean.getProfits().size() == 0){
                return;
            }
            // Each point's date is formatted for use as an axis label.
            dateLabels = new ArrayList<>();
            for (int i = 0; i < lineChartBean.getProfits().size(); i++) {
                String date = TimeUtils.formatDateDash(lineChartBean.getProfits().get(i).getDateTime());
                dateLabels.add(date);
            }

            profitEntries = new ArrayList<>();
            for (int i = 0; i < lineChartBean.getProfits().size(); i++) {
                // The x value is the list index rather than a timestamp, so points are evenly
                // spaced and are linked to dates only through dateLabels.
                profitEntries.add(new Entry(i, (float) lineChartBean.getProfits().get(i).getTotalProfits()));
            }

            hs300Entries = new ArrayList<>();
            for (int i = 0; i < lineChartBean.getProfits().size(); i++) {
                hs300Entries.add(new Entry(i, (float) lineChartBean.getProfits().get(i).getHs300TotalProfits()));
            }

            // The chart, the labels and both series go to LineChartHelper, and setup applies them
            // to the chart.
            final LineChartHelper helper = LineChartHelper.getInstance(lineChart, dateLabels, profitEntries, hs300Entries);
            helper.setup();
        }else if(t instanceof ZhangGuBean.DataBean){
            //当前股票信息
            ZhangGuBean.DataBean dataBean = (ZhangGuBean.DataBean) t;
            // Empty or null text fields are shown as "" rather than left blank by a null.
            productName.setText(TextUtils.isEmpty(dataBean.getProductName())?"":dataBean.getProductName());
            totalProfit.setText(TextUtils.isEmpty(dataBean.getTotalProfit())?"":dataBean.getTotalProfit());
            todayProfit.setText(TextUtils.isEmpty(dataBean.getTodayProfit())?"":dataBean.getTodayProfit());
            lastMonProfit.setText(TextUtils.isEmpty(dataBean.getLastMonProfit())?"":dataBean.getLastMonProfit());
            productInfo.setText(TextUtils.isEmpty(dataBean.getSummary())?"": dataBean.getSummary());

            // Starting funds and net asset are parsed as floats and shown with two decimals, so
            // "10000" is shown as "10000.00". When a value is empty its view keeps its earlier
            // text, and text that is not numeric makes Float.parseFloat throw.
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            if(!TextUtils.isEmpty(dataBean.getStartFunds())){
                String initials = df.format(Float.parseFloat(dataBean.getStartFunds()));
                startFunds.setText(initials);
            }
            if(!TextUtils.isEmpty(dataBean.getNetAsset())){
                String netWorth = df.format(Float.parseFloat(dataBean.getNetAsset()));
                netAsset.setText(netWorth);
            }

            // The publish time is turned into a string and formatted by TimeUtils; a missing
            // rating below leaves the radar view unchanged.
            operatedAt.setText(TimeUtils.formatTimeString("" + dataBean.getPublicTime()));
            if (dataBean.getRating()!= null) {
                // The five rating values are parsed as ints and widened to float. An empty value
                // counts as 1, so a rating with value 1v "4" and value 2v "" gives {4, 1, ...}.
                float[] values = new float[] {
                        Integer.parseInt(TextUtils.isEmpty(dataBean.getRating().getRating_1v())?"1":dataBean.getRating().getRating_1v()),
                        Integer.parseInt(TextUtils.isEmpty(dataBean.getRating().getRating_2v())?"1":dataBean.getRating().getRating_2v()),
                        Integer.parseInt(TextUtils.isEmpty(dataBean.getRating().getRating_3v())?"1":dataBean.getRating().getRating_3v()),
                        Integer.parseInt(TextUtils.isEmpty(dataBean.getRating().getRating_4v())?"1":dataBean.getRating().getRating_4v()),
                        Integer.parseInt(TextUtils.isEmpty(dataBean.getRating().getRating_5v())?"1":dataBean.getRating().getRating_5v())
                };
                // Titles line up with the values by position, 1n with 1v and so on through 5n, and
                // are used without empty checks.
                String[] titles = new String[] {dataBean.getRating().getRating_1n(), dataBean.getRating().getRating_2n(),dataBean.getRating().getRating_3n(),
                        dataBean.getRating().getRating_4n(), dataBean.getRating().getRating_5n()};
                radarView.setData(values);
                radarView.setTitles(titles);
                // invalidate makes the radar view redraw with the new data and titles.
                radarView.invalidate();
            }
        }
    }

    //根据持仓数据绘制控制显示数据
    private void drawPieChart() {
        // One slice per sector group, valued by its parsed block position and labelled with the
        // sector name. chiCangGroup is non-null here because handleResult calls this only after
        // its null check.
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        //按板块添加饼图数据
        for (int i = 0; i < chiCangGroup.getBlockGroup().size(); i++) {
            float val = PercentUtils.parsePercent(chiCangGroup.getBlockGroup().get(i).getBlockPosition());
            String name = chiCangGroup.getBlockGroup().get(i).getBlock();
            entries.add(new PieEntry(val, name));
        }
        // The total position is parsed and formatted to two decimals for the helper, so a total
        // that parses to 85.5 is passed as "85.50".
        float all = PercentUtils.parsePercent(chiCangGroup.getTotalPosition());
        DecimalFormat df = new DecimalFormat("0.00"); //格式化小数
        String positons = df.format(all);
        final PieChartHelper helper = PieChartHelper.getInstance(pieChart, positons, entries);
        helper.setup();
    }

    //根据持仓数据生成股票标识
    private void showShockConfigure(){
        ArrayList<Integer> colorList = new ArrayList<Integer>();
        // Five colours, one for each label slot; the loop below takes at most five groups, so
        // colorList.get(i) stays in range.
        colorList.add(ColorTemplate.rgb(""));
        colorList.add(ColorTemplate.rgb(""));
        colorList.add(ColorTemplate.rgb(""));
        colorList.add(ColorTemplate.rgb(""));
        colorList.add(ColorTemplate.rgb(""));


        //列表稍微做些处理，按照顺序来，取前面5个
        List<ChiCangGroupBean.BlockGroup> blockGroups = chiCangGroup.getBlockGroup();
        // Sorts the list held by chiCangGroup in place, so the group order seen later through
        // chiCangGroup, including the bean sent to the details screen, is descending by position.
        Collections.sort(blockGroups, new PositionComparator());

        ArrayList<StockConfigureBean> configureBeanList = new ArrayList<StockConfigureBean>();
        // The labels go to the first five sectors after the sort. With three sectors, three labels
        // are built using colours 0 to 2, and with no sectors no adapter is set.
        if(blockGroups.size() != 0){
            for (int i = 0; i < blockGroups.size() && i < 5; i++) {
                StockConfigureBean configureBean = new StockConfigureBean(colorList.get(i), blockGroups.get(i).getBlock());
                configureBeanList.add(configureBean);
            }
            shockConfigure.setAdapter(new StockConfigureAdapter(R.layout.item_shock_configure,configureBeanList));
        }
    }

    //根据持仓数据生成Bean
    private ChiCangGroupBean buildChiCangGroup(ChiCangBean.DataBean chiCangBean) {
        // With no response, null positions or an empty list, the method logs and returns null, so
        // no pie chart or sector labels are drawn.
        if(chiCangBean == null || chiCangBean.getPositions() == null || chiCangBean.getPositions().size() == 0){
            Logger.d("调仓、持仓： 牛人掌股已购买页面持仓为空");
            return null;
        }
        int size = chiCangBean.getPositions().size();
        ChiCangGroupBean chiCangGroup = new ChiCangGroupBean();
        for (int i = 0; i < size; i++) {
            ChiCangBean.DataBean.PositionsBean positions = chiCangBean.getPositions().get(i);
            String block = positions.getBlocks();
            String stockName = positions.getStockName();
            String stockCode = positions.getStockCode();
            String stockPosition = positions.getPosition();

            // The first position creates the group list and that position's sector group. From
            // then on every position is either added to an existing group or opens a new one, so
            // each sector name appears in one group only.
            if (chiCangGroup.getBlockGroup() == null) {
                chiCangGroup.setBlockGroup(new ArrayList<ChiCangGroupBean.BlockGroup>());

                ChiCangGroupBean.BlockGroup group = new ChiCangGroupBean.BlockGroup();
                group.setBlock(block);
                group.setStockGroup(new ArrayList<ChiCangGroupBean.BlockGroup.StockGroup>());

                ChiCangGroupBean.BlockGroup.StockGroup stockGroup_s = new ChiCangGroupBean.BlockGroup.StockGroup();
                stockGroup_s.setStockName(stockName);
                stockGroup_s.setStockCode(stockCode);
                stockGroup_s.setStockPosition(stockPosition);
                group.getStockGroup().add(stockGroup_s);

                // Each stock's position is added with addPercentages to both its sector's block
                // position and the overall total, so the total is the sum over all stocks.
                String newPosition = PercentUtils.addPercentages(stockPosition, group.getBlockPosition());
                group.setBlockPosition(newPosition);
                chiCangGroup.getBlockGroup().add(group);

                String totalPosition = PercentUtils.addPercentages(stockPosition, chiCangGroup.getTotalPosition());
                chiCangGroup.setTotalPosition(totalPosition);
            } else {
                List<ChiCangGroupBean.BlockGroup> blockGroup = chiCangGroup.getBlockGroup();
                boolean blockExists = false;//该板块是否已有分组
                // Scans every existing group for a sector name equal to this position's. For
                // positions A(X), B(Y), C(X), C lands in X next to A, and the total gains C's
                // position once.
                for (int ii = 0; ii < chiCangGroup.getBlockGroup().size(); ii++) {

                    ChiCangGroupBean.BlockGroup temp_group = blockGroup.get(ii);

                    // The stored group's name is the receiver of equals, and the incoming sector
                    // name is compared with it.
                    if (temp_group.getBlock().equals(block)) {
                        blockExists = true;

                        temp_group.getStockGroup().add(new ChiCangGroupBean.BlockGroup.StockGroup(stockName, stockCode, stockPosition, block));

                        String newP = PercentUtils.addPercentages(stockPosition, temp_group.getBlockPosition());
                        temp_group.setBlockPosition(newP);

                        String newT = PercentUtils.addPercentages(stockPosition, chiCangGroup.getTotalPosition());
                        chiCangGroup.setTotalPosition(newT);

                    }
                }
                // No group matched, so a new group is opened holding this single stock, and its
                // position starts both the group sum and an addition to the total.
                if (!blockExists) {//板块不存在则新建分组
                    ChiCangGroupBean.BlockGroup newGroup = new ChiCangGroupBean.BlockGroup();
                    newGroup.setBlock(block);
                    newGroup.setStockGroup(new ArrayList<ChiCangGroupBean.BlockGroup.StockGroup>());

                    ChiCangGroupBean.BlockGroup.StockGroup s = new ChiCangGroupBean.BlockGroup.StockGroup();
                    s.setStockName(stockName);
                    s.setStockCode(stockCode);
                    s.setStockPosition(stockPosition);
                    newGroup.getStockGroup().add(s);

                    String newP = PercentUtils.addPercentages(stockPosition, newGroup.getBlockPosition());
                    newGroup.setBlockPosition(newP);
                    chiCangGroup.getBlockGroup().add(newGroup);

                    String newT = PercentUtils.addPercentages(stockPosition, chiCangGroup.getTotalPosition());
                    chiCangGroup.setTotalPosition(newT);
                }
            }
        }
        // Debug logging of the grouped result as text and as JSON.
        Logger.d("" + chiCangGroup.toString());
        // A serialisation failure is only printed, so the grouped bean is still returned and used.
        try {
            Logger.json(JsonUtils.toJson(chiCangGroup));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chiCangGroup;
    }
    //绑定点击事件
    private void initListeners() {
        //折线图时间选择
        beforeOneMonth.setOnClickListener(ZhangGuClickListenerC.create(this));
        // The three period buttons get listeners from factory classes that each take this
        // activity.
        beforeThreeMonths.setOnClickListener(ZhangGuClickListenerB.create(this));
        beforeAll.setOnClickListener(ZhangGuAccessClickListener.create(this));
        //持仓界面
        allChiCang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ZhangGuActivity.this, ZhangGuDetailsActivity.class);
                // needJumpFragment tells ZhangGuDetailsActivity which view to open: "" for the
                // full holdings, and "TiaoCang", "DetailsCang" or "AllOpinion" in the handlers
                // below.
                intent.putExtra("needJumpFragment","");
                intent.putExtra("productId", ZhangGuActivity.this.productId);
                startActivity(intent);
            }
        });
        //调仓界面
        allTiaoCang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZhangGuActivity.this, ZhangGuDetailsActivity.class);
                intent.putExtra("needJumpFragment","TiaoCang");
                intent.putExtra("productId", ZhangGuActivity.this.productId);
                // Only this handler also passes the grouped holdings. It is read at click time, so
                // it is null if the holdings response has not arrived or had no positions.
                intent.putExtra("ChiCangGroupBean",ZhangGuActivity.this.chiCangGroup);
                startActivity(intent);
            }
        });
        //跟进股票界面
        detailsShareSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZhangGuActivity.this, ZhangGuDetailsActivity.class);
                intent.putExtra("needJumpFragment","DetailsCang");
                intent.putExtra("productId", ZhangGuActivity.this.productId);
                startActivity(intent);
            }
        });
        //老师观点界面
        allOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZhangGuActivity.this, ZhangGuDetailsActivity.class);
                intent.putExtra("needJumpFragment","AllOpinion");
                intent.putExtra("productId", ZhangGuActivity.this.productId);
                startActivity(intent);
            }
        });
        //返回
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        starScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the details between VISIBLE and GONE, with a down arrow when collapsed
                // and an up arrow when expanded; a view in the INVISIBLE state is left unchanged.
                int visibility = starScoreDetails.getVisibility();
                if (visibility == View.VISIBLE) {
                    starScore.setText("");
                    starScoreDetails.setVisibility(View.GONE);
                    Drawable drawable = ContextCompat.getDrawable(ZhangGuActivity.this, R.mipmap._jiantou_xia);
                    // setCompoundDrawables draws the drawable inside its own bounds, so the bounds
                    // are set to its minimum size first; without this step the drawable would not
                    // be drawn.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    starScore.setCompoundDrawables(null, null, drawable , null);
                } else if (visibility == View.GONE) {
                    starScore.setText("");
                    starScoreDetails.setVisibility(View.VISIBLE);
                    Drawable drawable = ContextCompat.getDrawable(ZhangGuActivity.this, R.mipmap._jiantou_shang);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    starScore.setCompoundDrawables(null, null, drawable , null);
                }
            }
        });
    }
//切换收益曲线时间段：重新加载数据并改变按钮背景
    final void onBeforeOneMonthClick(View v) {
        //先加载数据
        loadLineChart("" + TimeUtils.getMonthStartSeconds());
        //在更改背景色调
        beforeOneMonth.setBackgroundColor(ContextCompat.getColor(this, R.color.bule_4b));
        // A new request is sent first, and then the chosen button is highlighted in bule_4b while
        // the other two go white. The same pattern is used in all three period handlers.
        beforeThreeMonths.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        beforeAll.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
    }

    /**
     * The time sent is getMonthStartSeconds() minus 5,184,000 seconds, which is 60 × 86,400, or 60
     * days.
     */
    final void onBeforeThreeMonthsClick(View v) {
        // 三十天前再往前六十天：九十天前零点
        loadLineChart("" + (TimeUtils.getMonthStartSeconds() - 60L * 60 * 60 * 24));
        //在更改背景色调
        beforeOneMonth.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        beforeThreeMonths.setBackgroundColor(ContextCompat.getColor(this, R.color.bule_4b));
        beforeAll.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
    }

    void onBeforeAllClick(View v) {
        // Sends "0" as the time segment, unlike the other two handlers, which send a computed
        // seconds value.
        loadLineChart("0");
        //在更改背景色调
        beforeOneMonth.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        beforeThreeMonths.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        beforeAll.setBackgroundColor(ContextCompat.getColor(this,R.color.bule_4b));
    }

    /**
     * Empty hook called from ProductCallback.onError.
     */
    public void onRequestFinish() {

    }

    /**
     * Empty hook called from ProductCallback.onBefore, after the superclass step.
     */
    public void onRequestStart() {

    }

    /**
     * Empty hook called from ProductCallback.onAfter, after the superclass step.
     */
    public void onRequestError() {

    }
}
