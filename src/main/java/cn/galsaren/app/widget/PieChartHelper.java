/*
 * Draws a donut chart with MPAndroidChart, with a position percentage in the centre. getInstance
 * keeps one instance but overwrites the static chart, percentage text and entry list on each call.
 * setup styles the chart, sets the centre text and calls applyData. applyData sorts the entries
 * largest first, colours them from DefaultIdList and sets them with no values, highlight or legend
 * shown.
 */
package cn.galsaren.app.widget;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import cn.galsaren.app.util.DefaultIdList;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PieChartHelper {

    static PieChart chart;
    public static String positionPercent;
    public static ArrayList<PieEntry> entries;

    public static PieChartHelper instance = null;

    /**
     * 构造器
     * @param _chart
     */
    public PieChartHelper(PieChart _chart) {
        this.chart = _chart;
    }

    /**
     * 得到ChartHelper单例
     * @param _chart
     * @return ChartHelper单例对象
     */
    public static PieChartHelper getInstance(PieChart _chart, String _positionPercent, ArrayList<PieEntry> _entries) {
        if (instance == null) {
            instance = new PieChartHelper(_chart);
        }
        PieChartHelper.chart = _chart;
        PieChartHelper.positionPercent=_positionPercent;
        // Stored by reference, and applyData sorts this same list, so the caller's list is
        // reordered.
        PieChartHelper.entries= _entries;
        return instance;
    }


    public void setup()
    {

        chart.setHoleRadius(60f);  // 半径
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setDrawCenterText(true);  //饼状图中间可以添加文字
        // Sets where the first, largest slice starts, with touch rotation off so it stays there.
        chart.setRotationAngle(-90f); // 初始位置
        chart.setRotationEnabled(false); // 不允许触摸旋转

        chart.setDrawEntryLabels(false);//设置文字在饼体内还是外

        chart.setHighlightPerTapEnabled(false); //触摸后不会高亮
        chart.setDescription(null);//设置描述


        chart.setCenterText(buildCenterText());


        applyData();
        // Animate

        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
    }


    private SpannableString buildCenterText() {
        // With positionPercent "35" the text is "当前仓位\n35%": indexes 0–3 hold the title at 0.8
        // size, index 4 the newline, 5–6 the number at 1.5 size, and index 7 the percent sign at
        // normal size.
        SpannableString s = new SpannableString("当前仓位\n"+positionPercent+"%");
        // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span edge
        // does not take on its size.
        s.setSpan(new RelativeSizeSpan(0.8f), 0, 4, 33);
        s.setSpan(new RelativeSizeSpan(1.5f), 4 + 1, s.length() - 1, 33);
        s.setSpan(new RelativeSizeSpan(1.0f), s.length() - 1, s.length(), 33);
        return s;
    }

    private void applyData()
    {
        // Sorts descending by value, so entries 30, 50, 20 become 50, 30, 20.
        Collections.sort(entries, new EntryValueComparator());


        final PieDataSet set = new PieDataSet(entries, "");
        set.setColors(DefaultIdList.getDefaultIdList());

        final PieData data = new PieData(set);


        data.setDrawValues(false);
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        chart.setData(data);

        // Clears any highlight left over from earlier data.
        chart.highlightValues(null);


        Legend l = chart.getLegend();
        l.setEnabled(false);


        chart.invalidate();
    }

    public class EntryValueComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareValues((PieEntry) o1, (PieEntry) o2);
        }

        public int compareValues(PieEntry one, PieEntry two) {

            // Returns -1 when the first value is larger, which puts larger values first; equal
            // values compare as 0.
            return one.getValue() > two.getValue() ? -1
                    : one.getValue() < two.getValue() ? 1
                    : 0;
        }
    }
}
