/*
 * Three-step region picker: the list shows provinces, then the cities of the chosen province, then
 * the districts of the chosen city, and the picks are collected in cityBean, which starts from the
 * caller's "city" extra. RegionPresenter delivers each list to handler, which swaps it into
 * regions and into the adapter together, so a list position indexes both. The item listener
 * records a pick, clears the lower levels when the pick changes, advances level and asks the
 * presenter for the next list, while the tabs jump back to any level whose parent is already
 * chosen. level, currentIndex, regions and cityBean are shared by all these paths, and confirming
 * hands cityBean back to the caller.
 */
package cn.galsaren.app.model.me.activity.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.me.order.CityBean;
import cn.galsaren.app.bean.me.order.RegionBean;
import cn.galsaren.app.util.RegionPresenter;

import java.util.ArrayList;

/**
 * 地址选择
 */
public class CitySelectActivity extends BaseActivity {

    private ListView listView;//ListView
    /**
     * One label per level, index 0 province, 1 city, 2 district, matching tabIds; each shows the
     * chosen name, and the tab of the current level is highlighted.
     */
    private TextView[] tabViews = new TextView[3];
    private int[] tabIds = new int[]{R.id.tv_address_select_province, R.id.tv_address_select_city, R.id.tv_address_select_district};
    private RegionPresenter presenter;
    private ArrayList<RegionBean> regions;//省份，市，地区实体混合类集合
    private CityBean cityBean;//地区选择用的实体类，包含地区及其id,这是最终需要的数据
    private CityAdapter adapter;//将regions中的地区逐个配置到listview视图中
    /**
     * Which list is shown and what the next item click picks: 0 provinces, 1 cities, 2 districts;
     * it starts at 0.
     */
    int level;
    /**
     * Index of the tab highlighted now, kept so that the old highlight can be cleared when level
     * changes.
     */
    int currentIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        initViews(); //初始化数据源
    }

    private void initViews() {

        cityBean = new CityBean();
        // The intent extra replaces the bean just created; when the caller sent no "city" extra
        // the result is null, which the branch below handles.
        cityBean = getIntent().getParcelableExtra("city");

        //地区选择的tab
        for (int i = 0; i < tabViews.length; i++) {
            // Every tab routes to this activity's onClick, which maps the clicked id back to a
            // level through tabIds.
            tabViews[i] = (TextView) findViewById(tabIds[i]);
            tabViews[i].setOnClickListener(this);
        }

        // With no bean passed in, start from empty names so the equals checks here and in
        // validateAndReturnCity see a missing choice rather than null; the codes stay unset.
        if (cityBean == null) {

            cityBean = new CityBean();
            //如果为null
            //重置地区省市的值为""
            cityBean.setProvince("");
            cityBean.setCity("");
            cityBean.setDistrict("");
        } else {

            // Only non-empty names replace the tabs' layout text, so a partly filled bean shows
            // just the levels it knows.
            if (cityBean.getProvince() != null && !cityBean.getProvince().equals("")) {
                tabViews[0].setText(cityBean.getProvince());
            }
            if (cityBean.getCity() != null && !cityBean.getCity().equals("")) {

                tabViews[1].setText(cityBean.getCity());
            }
            if (cityBean.getDistrict() != null && !cityBean.getDistrict().equals("")) {
                tabViews[2].setText(cityBean.getDistrict());
            }
        }

        //调用地区操作类，提供相关业务操作
        presenter = new RegionPresenter(this, handler);
        // Asks for the province list; it comes back later as message 1 to handler, not as a return
        // value.
        presenter.loadProvinces();//提供省那层数据

        // level is still 0 here, so the province tab is the one highlighted first.
        tabViews[level].setBackgroundColor(0xff999999);

        //地区listview
        listView = (ListView) findViewById(R.id.lv_address_select);

        //最终视图展示的数据源
        regions = new ArrayList<>();
        //地区选择的适配器
        adapter = new CityAdapter(this);
        //listview适配
        listView.setAdapter(adapter);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The item listener reads regions and cityBean, which initViews has already set by the
        // time onStart runs.
        listView.setOnItemClickListener(itemClickListener);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 1, 2 and 3 carry the province, city and district lists and are handled
            // alike: regions is replaced by the list and the adapter is refilled from it, which
            // keeps list positions equal to regions indexes. Any other what value is ignored.
            switch (msg.what) {
                case 1:
                    //1为省的数据，会被添加到regions中
                    regions = (ArrayList<RegionBean>) msg.obj;
                    adapter.clear();//清空适配器
                    adapter.addAll(regions);//将获取后的regions重新添加到适配器中
                    adapter.refresh();//刷新适配器，更新视图
                    break;
                case 2:
                    //regions中添加市，同上,
                    regions = (ArrayList<RegionBean>) msg.obj;
                    adapter.clear();
                    adapter.addAll(regions);
                    adapter.refresh();
                    break;
                case 3:
                    //regions中添加区，同上,
                    regions = (ArrayList<RegionBean>) msg.obj;
                    adapter.clear();
                    adapter.addAll(regions);
                    adapter.refresh();
                    break;
                default:
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {


            /**
             * 当level为0的时候 代表显示的省份。再点击的是市
             */
            if (level == 0) {
                //点击省份列 显示市份
                //更改顶层视图

                String province = regions.get(position).getName();//获取列表视图点击的省份
                // Picking the same province again keeps the city and district; a different one
                // clears their names and codes. Example: with 广东/广州/天河 chosen, clicking 广东 keeps
                // all three and reloads its cities, while clicking 湖南 empties city and district
                // and resets their tabs.
                if (!province.equals(cityBean.getProvince())) {
                    cityBean.setProvince(province);
                    tabViews[0].setText(regions.get(position).getName()); //为顶部地区tab对应的textview加入该省份
                    // regionId takes the id of the level picked last, so here it becomes the
                    // province id, the same value as provinceCode.
                    cityBean.setRegionId(regions.get(position).getId());
                    cityBean.setProvinceCode(regions.get(position).getId());
                    cityBean.setCityCode("");
                    cityBean.setDistrictCode("");
                    cityBean.setCity("");
                    cityBean.setDistrict("");
                    //省份已更改，重置市和区的tab
                    tabViews[1].setText("市");
                    tabViews[2].setText("区");
                }
                // level moves to 1 before the city list arrives; loadCities uses the stored
                // provinceCode, so it also works when the same province is clicked again.
                level = 1;


                //提供市那层数据
                presenter.loadCities(cityBean.getProvinceCode());


            } else if (level == 1) {
                //点击市 更改市份视图
                //更改顶层视图
                String city = regions.get(position).getName();//获取列表视图点击的市份
                // Same rule one level down: a changed city clears the district, an unchanged one
                // keeps it.
                if (!city.equals(cityBean.getCity())) {
                    cityBean.setCity(city);
                    tabViews[1].setText(regions.get(position).getName());
                    cityBean.setRegionId(regions.get(position).getId());
                    cityBean.setCityCode(regions.get(position).getId());
                    //城市已更改，重置区县
                    cityBean.setDistrictCode("");
                    cityBean.setDistrict("");
                    tabViews[2].setText("区 ");
                }

                // The district list comes back as message 3, and level 2 makes the next click pick
                // a district.
                presenter.loadDistricts(cityBean.getCityCode());
                level = 2;


            } else if (level == 2) {

                // At district level nothing further is loaded: each click overwrites the district
                // name, code and regionId and the list stays as it is until the user confirms.
                level = 2;
                //点击 区县级别
                cityBean.setRegionId(regions.get(position).getId());
                cityBean.setDistrictCode(regions.get(position).getId());
                cityBean.setDistrict(regions.get(position).getName());
                tabViews[2].setText(regions.get(position).getName());
            }

            // Move the highlight from the old tab to the tab of the new level. Example: picking a
            // province with currentIndex 0 whitens tab 0, greys tab 1 and sets currentIndex to 1;
            // a district pick at level 2 simply greys tab 2 again.
            tabViews[currentIndex].setBackgroundColor(0xffffffff);
            tabViews[level].setBackgroundColor(0xff888888);
            currentIndex = level;
        }
    };


    /**
     * Validates the choice and returns it to the caller with result code 8 under the "city" key.
     * Null or empty names are rejected here.
     */
    public void validateAndReturnCity() {


        // The checks run from province down to district, so only the first missing level is
        // reported and the activity stays open.
        if (cityBean.getProvince() == null || cityBean.getProvince().equals("")) {

            Toast.makeText(this, "您还没有选择省份", Toast.LENGTH_SHORT).show();

        } else if (cityBean.getCity() == null || cityBean.getCity().equals("")) {

            Toast.makeText(this, "您还没有选择城市", Toast.LENGTH_SHORT).show();
        } else if (cityBean.getDistrict() == null || cityBean.getDistrict().equals("")) {
            Toast.makeText(this, "您还没有选择地区", Toast.LENGTH_SHORT).show();
        } else {
            //将你修改好的cityBean传入
            Intent intent = new Intent();
            intent.putExtra("city", cityBean);
            // setResult comes before finish so that the code and the extra reach the caller.
            setResult(8, intent);
            finish();
        }
    }

    /**
     * 将regions中的地区名称逐个显示到ListView的ItemView中
     */
    class CityAdapter extends ArrayAdapter<RegionBean> {
        LayoutInflater inflater;


        CityAdapter(Context context) {
            // Resource 0 is passed because getView inflates item_address_select_city itself
            // instead of using the adapter's default layout.
            super(context, 0);
            inflater = LayoutInflater.from(CitySelectActivity.this);
        }


        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the TextView cached in their tag, so findViewById runs once per
            // row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_address_select_city, parent,
                        false);

                holder.textView = (TextView) convertView.findViewById(R.id.tv_item_address_select);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RegionBean city = getItem(position);
            if (city != null) {
                holder.textView.setText(city.getName());
            }
            return convertView;
        }

        /**
         * Asks the ListView to redraw from the adapter's current items.
         */
        void refresh() {
            notifyDataSetChanged();
        }

        class ViewHolder {
            private TextView textView;
        }
    }

    @Override
    public void onClick(View view) {
        // Back and confirm are handled by the switch; the tab ids are not in it and fall through
        // to the checks below.
        switch (view.getId()) {
            case R.id.left_back_arrow:
                finish();
                break;
            case R.id.tv_commend:
                validateAndReturnCity();
                break;
            default:
                break;
        }

        // The province tab needs no prior choice: it always reloads provinces and moves the
        // highlight to tab 0.
        if (tabIds[0] == view.getId()) {
            //再次选择地区时 恢复省份选择

            level = 0;
            presenter.loadProvinces();
            tabViews[currentIndex].setBackgroundColor(0xffffffff);
            tabViews[level].setBackgroundColor(0xff888888);
            currentIndex = level;

        } else if (tabIds[1] == view.getId()) {

            // The city tab opens only once a province code exists. Without it, level drops to 0
            // and a toast is shown, but the list, the highlight and currentIndex stay as they
            // were.
            if (cityBean.getProvinceCode() != null && !cityBean.getProvinceCode().equals("")) {
                //获取 省份中的市份
                presenter.loadCities(cityBean.getProvinceCode());
                level = 1;
                tabViews[currentIndex].setBackgroundColor(0xffffffff);
                tabViews[level].setBackgroundColor(0xff888888);
                currentIndex = level;
            } else {

                //返回第一层，并且提示用户
                level = 0;
                Toast.makeText(this, "您还没有选择省份", Toast.LENGTH_SHORT).show();
            }


        } else if (tabIds[2] == view.getId()) {

            // The district tab needs both codes; if the city code is missing it falls back to the
            // city list at level 1, and if the province code is missing it falls back to the
            // province list at level 0. Neither fallback moves the highlight or currentIndex.
            if (cityBean.getProvinceCode() != null && !cityBean.getProvinceCode().equals("")) {

                if (cityBean.getCityCode() != null && !cityBean.getCityCode().equals("")) {
                    presenter.loadDistricts(cityBean.getCityCode());
                    level = 2;
                    tabViews[currentIndex].setBackgroundColor(0xffffffff);
                    tabViews[level].setBackgroundColor(0xff888888);
                    currentIndex = level;
                } else {
                    Toast.makeText(this, "您还没有选择城市", Toast.LENGTH_SHORT).show();
                    level = 1;
                    presenter.loadCities(cityBean.getProvinceCode());
                }

            } else {

                Toast.makeText(this, "您还没有选择省份", Toast.LENGTH_SHORT).show();
                level = 0;
                presenter.loadProvinces();
            }
        }
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The title is hidden and commendView becomes the confirm button; it and the back arrow
        // both send their clicks to onClick above.
        titleView.setVisibility(View.GONE);
        commendView.setText("确认");
        commendView.setOnClickListener(this);
        commendView.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(this);
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    /**
     * No-op: these BaseActivity callbacks are left empty, as region lists arrive through handler
     * instead.
     */
    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }

    @Override
    protected <T> void onDataLoaded(T object) {

    }

    @Override
    protected void onReload() {

    }
}
