/*
 * Builds the view for one stock trade. The constructor inflates item_tiao_cang and looks up its
 * views once, and bind fills them from a TpBean and returns that same root view. Because each
 * instance owns a single view, binding it again overwrites the earlier trade, so each trade shown
 * needs its own instance from create.
 */
package cn.galsaren.app.model.product.adapter.recommend;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.product.TiaoCangBean;
import cn.galsaren.app.util.TimeUtils;

import java.text.DecimalFormat;

public class TiaoCangItemView {

    private Context context;
    private final View rootView;
    private final LinearLayout colorBar;
    private final TextView buyModeText;
    private final TextView stockNameText;
    private final TextView stockCodeText;
    private final TextView timeText;
    private final TextView priceText;
    private final TextView positionText;
    private final TextView positionAfterText;

    private TiaoCangItemView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.item_tiao_cang, null);

        colorBar = (LinearLayout)rootView.findViewById(R.id.ll_buy_color);
        buyModeText = (TextView)rootView.findViewById(R.id.tv_buy_mode);
        stockNameText = (TextView)rootView.findViewById(R.id.tv_tiao_cang_stock_name);
        stockCodeText = (TextView)rootView.findViewById(R.id.tv_tiao_cang_stock_code);
        timeText = (TextView)rootView.findViewById(R.id.tv_tiao_cang_time);
        priceText = (TextView)rootView.findViewById(R.id.tv_transaction_price);
        positionText = (TextView)rootView.findViewById(R.id.share_position);
        positionAfterText = (TextView)rootView.findViewById(R.id.tv_share_position_after);
    }

    public static TiaoCangItemView create(Context context) {
        return new TiaoCangItemView(context);
    }

    /**
     * Expects a non-null bsFlag, since applyDirection calls contains on it.
     */
    public View bind(TiaoCangBean.DataBean.TpBean data) {
        String type = data.getBsFlag();
        applyDirection(type);

        stockNameText.setText(data.getStockName());
        stockCodeText.setText(data.getStockCode());
        long standardTimestamp = data.getOperatedAt();
        String standardTimestamp1= TimeUtils.formatDateTimeShort(standardTimestamp);
        timeText.setText(standardTimestamp1);
        // Always two decimals: 12.5 shows as "12.50" and 8 as "8.00".
        DecimalFormat df = new DecimalFormat("0.00");
        String s = df.format(data.getOperationPrice());
        priceText.setText(s);
        // The volume goes to positionAfterText with the share unit appended, so 300 shows as
        // "300股"; positionText gets only the buy or sell word from applyDirection.
        positionAfterText.setText(data.getVolumn()+"股");
        rootView.invalidate();
        return rootView;
    }

    private void applyDirection(String type) {
        // Any flag containing "B" counts as a buy and gets a red bar and red text; every other
        // flag, including an empty one, is shown as a sell in blue.
        if (type.contains("B")) {
            colorBar.setBackgroundColor(Color.parseColor("#c82933"));
            stockNameText.setTextColor(Color.parseColor("#c82933"));
            stockCodeText.setTextColor(Color.parseColor("#c82933"));
            buyModeText.setText("买");
            positionText.setText("买入");
        } else {
            colorBar.setBackgroundColor(Color.parseColor("#4b8ccb"));
            stockNameText.setTextColor(Color.parseColor("#4b8ccb"));
            stockCodeText.setTextColor(Color.parseColor("#4b8ccb"));
            buyModeText.setText("卖");
            positionText.setText("卖出");
        }
    }
}
