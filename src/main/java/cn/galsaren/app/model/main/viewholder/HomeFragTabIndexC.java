/*
 * Shows three market index rows, each with a name, price, change amount and change ratio.
 * createView binds twelve TextViews and groups them into three IndexRow entries. reload requests
 * quotations with OkGo: convertSuccess checks the JSON envelope and parses its data, and onSuccess
 * writes the first three quotations into the rows, colored red for a change of zero or more and
 * green for a fall. startAutoRefresh calls reload every 3 seconds on the UI thread until
 * stopAutoRefresh cancels it.
 */
package cn.galsaren.app.model.main.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BasePager;
import cn.galsaren.app.bean.galsaren.QuotationsHomeBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.third.util.PriceFormatter;
import cn.galsaren.app.util.Logger;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragTabIndexC extends BasePager {
    @BindView(R.id.index_1)
    TextView mIndex1;
    @BindView(R.id.index_11)
    TextView mIndex11;
    @BindView(R.id.index_11_left)
    TextView mIndex11Left;
    @BindView(R.id.index_2)
    TextView mIndex2;
    @BindView(R.id.index_21)
    TextView mIndex21;
    @BindView(R.id.index_21_left)
    TextView mIndex21Left;
    @BindView(R.id.index_3)
    TextView mIndex3;
    @BindView(R.id.index_31)
    TextView mIndex31;
    @BindView(R.id.index_31_left)
    TextView mIndex31Left;
    @BindView(R.id.index_11_right)
    TextView mIndex11Right;
    @BindView(R.id.index_21_right)
    TextView mIndex21Right;
    @BindView(R.id.index_31_right)
    TextView mIndex31Right;

    private View rootView;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Filled only in createView, so reload must not be called before the view is created.
     */
    private ArrayList<IndexRow> rows;

    public HomeFragTabIndexC(Context context) {
        super(context);
    }

    /**
     * Holds the four views of one row so onSuccess can fill a row by index.
     */
    class IndexRow {
        TextView nameView, priceView, changeView, ratioView;

        public IndexRow(TextView nameView, TextView priceView, TextView changeView, TextView ratioView) {
            this.nameView = nameView;
            this.priceView = priceView;
            this.changeView = changeView;
            this.ratioView = ratioView;
        }
    }

    @Override
    public View createView(Context context) {
        rootView = View.inflate(context, R.layout.fragment_home_rec_index, null);
        ButterKnife.bind(this, rootView);
        rows=new ArrayList<>();
        // The _Left view shows the change amount and the _Right view shows the ratio.
        rows.add(new IndexRow(mIndex1, mIndex11, mIndex11Left,mIndex11Right));
        rows.add(new IndexRow(mIndex2, mIndex21,mIndex21Left, mIndex21Right));
        rows.add(new IndexRow(mIndex3, mIndex31, mIndex31Left, mIndex31Right));
        return rootView;
    }


    @Override
    public void reload() {
        super.reload();
        OkGo.get(ApiUrls.quotationsUrl)
                .params("stockList", "s_sh000001,s_sz399001,s_sz399006")
                .execute(new AbsCallback<QuotationsHomeBean.DataBean>() {
                    @Override
                    public QuotationsHomeBean.DataBean convertSuccess(Response response) throws IOException, JSONException {
                        QuotationsHomeBean.DataBean data = null;
                        String s = response.body().string();
                        // An empty body gives null, and onSuccess then returns without touching
                        // the rows.
                        if (TextUtils.isEmpty(s)) return null;
                        JSONObject object = new JSONObject(s);
                        // A missing code defaults to 0 and is read as success.
                        int code = object.optInt("code", 0);
                        String msg = object.optString("message", "");
                        String jsonData = object.optString("data", "");
                        if (code == 0) {
                            data = new Gson().fromJson(jsonData, QuotationsHomeBean.DataBean.class);
                        } else {
                            // Any non-zero code throws, so onSuccess is not reached. The message
                            // carries both the code and the server's message.
                            throw new IllegalStateException("错误代码：" + code + "，错误信息：" + msg);
                        }
                        return data;
                    }

                    @Override
                    public void onSuccess(QuotationsHomeBean.DataBean data, Call call, Response response) {
                        if (data == null) return;
                        List<QuotationsHomeBean.DataBean.QuotationsBean> infos = data.getQuotations();
                        // Row i is filled from quotation i, so the data must hold at least three
                        // quotations or get(i) throws.
                        for (int i = 0; i < 3; i++) {
                            IndexRow row = rows.get(i);
                            QuotationsHomeBean.DataBean.QuotationsBean info = infos.get(i);
                            String price = PriceFormatter.formatPrice(info.getCurrentPrice());
                            // Throws NumberFormatException if the amount is not numeric.
                            double change = Double.parseDouble(info.getChangeAmount());
                            row.nameView.setText(info.getStockName());
                            row.priceView.setText(""+price);
                            // Zero counts as a rise and gets a "+" sign. A ratio of "0.52" becomes
                            // "+0.52%", while a negative change keeps the sign from formatAmount
                            // and turns green.
                            if (change>=0){
                                row.changeView.setText("+"+PriceFormatter.formatAmount(change));
                                row.ratioView.setText("+"+info.getPriceChangeRatio()+"%");
                                setRowColor(row, ContextCompat.getColor(context, R.color.red_ff));
                            }else {
                                row.changeView.setText(PriceFormatter.formatAmount(change));
                                row.ratioView.setText(info.getPriceChangeRatio()+"%");
                                setRowColor(row, ContextCompat.getColor(context, R.color.green));
                            }
                        }
                    }
                });
    }

    /**
     * The name view keeps its own color; only the three number views change.
     */
    private void setRowColor(IndexRow row,int color){
        row.priceView.setTextColor(color);
        row.changeView.setTextColor(color);
        row.ratioView.setTextColor(color);
    }

    /**
     * 更新行情
     */
    public void startAutoRefresh() {
        Logger.logInfo("Quotation开始3s后刷新");
        // Each call creates a new Timer and overwrites both fields, so each call should be paired
        // with stopAutoRefresh; only the latest timer can be cancelled.
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reload();
                    }
                });
            }
        };
        // The first refresh runs 3000 ms after start, then every 3000 ms. Each tick posts reload
        // to the UI thread, so context must be an Activity.
        refreshTimer.schedule(refreshTask, 3000, 3000);

    }

    /**
     * Cancels whatever is running and nulls both fields; if the timer was never started, only the
     * nulling happens.
     */
    public void stopAutoRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTask = null;
        refreshTimer = null;
    }
}
