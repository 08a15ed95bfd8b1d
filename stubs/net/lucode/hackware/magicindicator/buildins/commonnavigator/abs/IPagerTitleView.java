// Stand-in for MagicIndicator's IPagerTitleView (not the library): a title told of its selection.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /** onSelected. */
    void a(int index, int totalCount);

    /** onDeselected. */
    void b(int index, int totalCount);
}
