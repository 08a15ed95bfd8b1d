/*
 * Binds a sectioned list in which header items show a title and an optional icon, and content
 * items show a title with an icon. The base section adapter sends header items to convertHead and
 * all others to convert.
 */
package cn.galsaren.app.model.product.adapter;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.product.PrerogativeBean;
import cn.galsaren.app.bean.product.PrerogrativeSection;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrerogativeSectionAdapter extends BaseSectionQuickAdapter<PrerogrativeSection,BaseViewHolder> {

    public PrerogativeSectionAdapter(int layoutResId, int sectionHeadResId, List<PrerogrativeSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrerogrativeSection item) {
        bindContent(helper,item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PrerogrativeSection item) {
        bindHeader(helper,item);
    }

    protected void bindHeader(BaseViewHolder helper, PrerogrativeSection item){
        // The icon is set only when isHasTeQuan is true. Otherwise the header icon is cleared.
        if (item.isHasTeQuan()){
            helper.setImageResource(R.id.iv_header_icon, R.mipmap.caifutequan);
        } else {
            // The icon has to be cleared here because a recycled header view could still hold the
            // icon from an earlier header.
            helper.setImageDrawable(R.id.iv_header_icon, null);
        }
        helper.setText(R.id.tv_header, item.header);
    }

    protected void bindContent(BaseViewHolder helper, PrerogrativeSection item){
        // The field t holds the bean of a content item, and its viewId is used as the drawable
        // resource id for the row icon.
        PrerogativeBean prerogativeBean = item.t;
        helper.setText(R.id.tv_section_content, prerogativeBean.getTitle())
                .setImageResource(R.id.iv_section_icon,prerogativeBean.getViewId());
    }
    
}
