/*
 * Builds a banner container by inflating the banner layout into this RelativeLayout. It keeps the
 * layout's ViewPager and the LinearLayout for indicator dots, along with dot spacing, the selected
 * and default dot drawables and a list for dot views. Only this setup is present; no pages or dots
 * are added.
 */
package cn.galsaren.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.galsaren.app.R;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {

    private Context context;
    private ViewPager viewPager;
    private LinearLayout pointsGroup;
    private int dotSpacing = 10;
    private int selectedDotRes = R.drawable.shape_dots_select;
    private int defaultDotRes = R.drawable.shape_dots_default;
    private List<ImageView> dotViews;

    private boolean looping = false;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With this view as root and attachToRoot true, the inflated views become children of this
        // view and the call returns this. Both lookups therefore search this banner's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_banner_layout, this, true);
        pointsGroup = (LinearLayout) view.findViewById(R.id.widget_banner_points_group);
        viewPager = (ViewPager) view.findViewById(R.id.widget_banner_viewpager);
        dotViews = new ArrayList<>();
    }
}
