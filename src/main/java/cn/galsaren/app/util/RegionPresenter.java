/*
 * Parses the whole region JSON once in the constructor into a map from parent code to child list.
 * Each load call then looks up one list and posts it to the handler, so callers receive results as
 * messages, not return values.
 */
package cn.galsaren.app.util;

import android.content.Context;
import android.os.Handler;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.me.order.RegionBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * 省、市、区县列表，取自随应用发布的 res/raw/region.json（以上级编码为键，省份的键为 "0"）。
 * 结果以 Message 交给 Handler：what 1 省、2 市、3 区县，obj 为 ArrayList&lt;RegionBean&gt;。
 */
public class RegionPresenter {

    private final Handler handler;
    /**
     * Stays empty if reading fails, so later lookups find nothing instead of throwing.
     */
    private Map<String, ArrayList<RegionBean>> regions = Collections.emptyMap();

    public RegionPresenter(Context context, Handler handler) {
        this.handler = handler;
        // try-with-resources closes the reader, and the raw stream with it, after parsing.
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.region), "UTF-8")) {
            regions = new Gson().fromJson(reader, new TypeToken<Map<String, ArrayList<RegionBean>>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadProvinces() {
        send(1, "0");
    }

    public void loadCities(String provinceCode) {
        send(2, provinceCode);
    }

    public void loadDistricts(String cityCode) {
        send(3, cityCode);
    }

    private void send(int what, String parentCode) {
        ArrayList<RegionBean> list = regions.get(parentCode);
        // Unknown codes post a new empty list; a found list is the map's own instance, the same
        // object on every later post.
        handler.obtainMessage(what, list == null ? new ArrayList<RegionBean>() : list).sendToTarget();
    }
}
