/*
 * Adapts a PrerogativeBean to a sectioned list adapter's entity type, either as a header row with
 * a title or as an item row, and adds a flag for header rows.
 */
package cn.galsaren.app.bean.product;

import com.chad.library.adapter.base.entity.SectionEntity;

public class PrerogrativeSection extends SectionEntity<PrerogativeBean> {
    private boolean hasTeQuan;

    public boolean isHasTeQuan() {
        return hasTeQuan;
    }

    public void setHasTeQuan(boolean hasTeQuan) {
        this.hasTeQuan = hasTeQuan;
    }

    public PrerogrativeSection(boolean isHeader, String header, boolean hasTeQuan) {
        super(isHeader, header);
        this.hasTeQuan = hasTeQuan;
    }

    /**
     * Item rows never set hasTeQuan, so it stays false.
     */
    public PrerogrativeSection(PrerogativeBean article) {
        super(article);
    }
}
