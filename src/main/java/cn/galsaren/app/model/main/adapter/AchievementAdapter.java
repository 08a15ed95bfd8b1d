/*
 * Shows each achievement entry from the home data as one row of a quick-adapter list. The library
 * calls convert for every row, which casts the raw item and passes it to bindAchievement to fill
 * four text views.
 */
package cn.galsaren.app.model.main.adapter;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.galsaren.HomeGalsarenBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AchievementAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw-typed, so this cast throws at runtime if the list holds anything but
        // ArchievementsBean items.
        bindAchievement(helper, (HomeGalsarenBean.DataBean.ArchievementsBean) item);
    }

    public AchievementAdapter(List data) {
        super(R.layout.layout_rv_niukezhanji, data);
    }

    protected void bindAchievement(BaseViewHolder helper, HomeGalsarenBean.DataBean.ArchievementsBean bean) {
        // Appends a percent sign to the maximum increase, so a value of 12 shows as "12%".
        helper.setText(R.id.zhanji_shouji, bean.getMaxIncrease() + "%");
        helper.setText(R.id.zhanji_name, bean.getStockCode() + "  " + bean.getStockName());
        helper.setText(R.id.zhanji_shijian, TimeUtils.formatRelativeDay(bean.getRecommendDate()) + "");
        helper.setText(R.id.zhanji_miaoshu, bean.getTitle());
    }
}
