/*
 * Draws a two-line percentage chart on an MPAndroidChart LineChart. getInstance keeps one instance
 * but stores the chart, the x labels and both value lists in static fields on every call, so setup
 * always works on the arguments of the latest getInstance. setup styles the axes and legend, then
 * calls updateData, which either swaps new values into the two existing data sets or creates them.
 * X positions are turned into labels from xLabels, and right-axis values are shown as percentages.
 */
package cn.galsaren.app.widget;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LineChartHelper {

    /**
     * Static, so every instance shares it; the public constructor also overwrites it.
     */
    private static LineChart chart;
    private static ArrayList<String> xLabels;
    private static ArrayList<Entry> yValues1;
    private static ArrayList<Entry> yValues2;

    private static LineChartHelper instance = null;

    /**
     * 构造器
     * @param _chart
     */
    public LineChartHelper(LineChart _chart) {
        LineChartHelper.chart = _chart;
    }

    /**
     * 得到LineChartHelper单例
     * @param _chart
     * @return LineChartHelper单例对象
     */
    public static LineChartHelper getInstance(LineChart _chart, ArrayList<String> _xLabels, ArrayList<Entry> _yValues1, ArrayList<Entry> _yValues2) {
        if (instance == null) {
            instance = new LineChartHelper(_chart);
        }
        // Assigned even when the instance already exists, so a new chart or new data replaces the
        // previous ones.
        LineChartHelper.chart = _chart;
        LineChartHelper.xLabels = _xLabels;
        LineChartHelper.yValues1 = _yValues1;
        LineChartHelper.yValues2 = _yValues2;
        return instance;
    }


    public void setup()
    {
        // Touch and drag are off, so the chart is display-only.
        chart.setTouchEnabled(false);//设置是否可以触摸
        chart.setDragEnabled(false);//是否可以拖拽
        chart.setDescription(null);//设置描述

        /* X Axis */
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        //设置x轴的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setAvoidFirstLastClipping(true);
        //设置x轴显示标签数量label个数 如果为10，图表则平均分成10份
        xAxis.setLabelCount(4,true);
        xAxis.setYOffset(5f);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Adjusts the label count while formatting: three labels give three positions,
                // while ten labels stay at four evenly spaced positions. Positions below zero, or
                // at or past the list size, get an empty string; other positions are truncated to
                // an index, so 2.7 shows label 2.
                if (xLabels.size()<=4)
                    axis.setLabelCount(xLabels.size(),true);
                else
                    axis.setLabelCount(4,true);
                // "value" represents the position of the label on the axis (x or y)
                if ((value<0)||(value>=(xLabels.size())))
                    return "";
                else
                    return xLabels.get((int)value);
            }
        });

        /* Right Axis */
        //设置右面Y轴的样式
        YAxis axisRight = chart.getAxisRight();
        axisRight.setDrawAxisLine(false);
        axisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//OUTSIDE_CHART,INSIDE_CHART
        // Twenty percent padding above and below keeps the lines off the chart edges.
        axisRight.setSpaceTop(20f);
        axisRight.setSpaceBottom(20f);
        // Only the right axis shows values; the left axis is disabled below.
        axisRight.setValueFormatter(new PercentValueFormatter());

        /* Left Axis */
        chart.getAxisLeft().setEnabled(false);

        // Uses the lists stored by getInstance; on a chart that already has data, this only
        // replaces the values.
        updateData(yValues1,yValues2);

        // The animation is started before invalidate so the redraw runs with the X animation.
        chart.animateX(1000);
        //最后调用invalidate()方法令图表更新数据
        chart.invalidate();
        //设置legend
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        //同行显示
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setForm(Legend.LegendForm.LINE);
        // Clears any custom legend entries so the legend is built from the two data set labels.
        l.resetCustom();
    }

    public void updateData(ArrayList<Entry> _yValues1, ArrayList<Entry> _yValues2)
    {
        // The reuse branch reads data sets 0 and 1; this method's else branch always creates both
        // together.
        if (chart.getData()!=null && ((LineData) chart.getData()).getDataSetCount()>0)
        {
            LineDataSet set1=((LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0));
            LineDataSet set2=((LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(1));
            set1.setValues(_yValues1);
            set2.setValues(_yValues2);
            ((LineData) chart.getData()).notifyDataChanged();
            // Both the data object and the chart are notified so axis ranges are recomputed for
            // the new values.
            chart.notifyDataSetChanged();
        }
        else
        {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(_yValues1, "组合");
            LineDataSet set2 = new LineDataSet(_yValues2, "沪深300");


            // The first series, "组合", is red and the second is blue; both draw plain
            // one-pixel-wide lines with no point circles or value labels.
            set1.setColor(Color.RED);
            set1.setCircleColor(Color.RED);
            set1.setLineWidth(1f);
            set1.disableDashedLine();
            set1.setDrawCircles(false);
            set1.setDrawValues(false);

            set1.setValueTextSize(9f);
            set1.setCircleRadius(1f);
            set1.setFormSize(15f);


            set2.setColor(Color.BLUE);
            set2.setCircleColor(Color.BLUE);
            set2.setLineWidth(1f);
            set2.disableDashedLine();
            set2.setDrawCircles(false);
            set2.setDrawValues(false);
            set2.setValueTextSize(9f);
            set2.setCircleRadius(1f);
            set2.setFormSize(15f);

            // create a data object with the datasets
            LineData data = new LineData(set1,set2);
            // set data
            chart.setData(data);
        }


    }



    /**
     * 创建自定义百分比值格式化编译器
     */
    public class PercentValueFormatter implements IAxisValueFormatter
    {
        /** 格式化 */
        protected DecimalFormat integerFormat;
        private DecimalFormat oneDecimalFormat;
        private DecimalFormat twoDecimalFormat;


        public  PercentValueFormatter()
        {
            this.integerFormat = new DecimalFormat("##");
            this.oneDecimalFormat = new DecimalFormat("#.#");
            this.twoDecimalFormat = new DecimalFormat("#.##");
        }

        @Override
        public String getFormattedValue(float value, AxisBase yAxis) {
            // Every branch formats with one decimal and appends a percent sign, so 12.34 gives
            // "12.3%" and 5 gives "5%".
            if ((value > 1 || value < -1))
            {
                return this.oneDecimalFormat.format(value) + "%";
            }
            if ((value < 0.1 && value > -0.1))
            {
                return this.oneDecimalFormat.format(value) + "%";
            }
            else
            {
                return this.oneDecimalFormat.format(value) + "%";
            }

        }
    }
}
