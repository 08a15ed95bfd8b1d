/*
 * Loads the current stock holdings of a product, which it takes from the host activity's intent,
 * and shows them as a total-position header above a per-stock list. The request is sent only for a
 * logged-in user, with the saved VIP token. The response reaches onSuccess, where parsePositions
 * groups the flat position list into blocks, summing each block's and the overall percentage. The
 * blocks are then sorted by their share, largest first, and flattened back into rows. Each row
 * carries its block's name, total and a color chosen by the block's rank.
 */
package cn.galsaren.app.model.product.activation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.product.ChiCangBean;
import cn.galsaren.app.bean.product.ChiCangGroupBean;
import cn.galsaren.app.bean.product.ChiCangItemBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.product.adapter.ChiCangDetailAdapter;
import cn.galsaren.app.util.DefaultIdList;
import cn.galsaren.app.util.PercentUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//调仓&持仓
public class PositionFragment extends BaseFragment {

    private TextView totalPositionView;
    private int productId;
    private RecyclerView recyclerView;
    private ChiCangGroupBean positionGroup;
    private ArrayList<ChiCangItemBean> itemList;
    private ArrayList<Integer> colors;
    private com.blankj.utilcode.utils.SPUtils loginPrefs;

    /**
     * loginPrefs must exist before initRefreshLayout, which reads it. onSuccess uses the views
     * found in initViews.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_details_share_space, savedInstanceState);
        loginPrefs = new com.blankj.utilcode.utils.SPUtils(context, "login");
        initRefreshLayout();
        initViews();
    }

    private void loadPositions() {
        // The id is read from the activity intent on every load. When the extra is absent, -1 is
        // used in the URL.
        productId = getActivity().getIntent().getIntExtra("productId", -1);
        boolean isLogin = loginPrefs.getBoolean("isLogin");
        String token = loginPrefs.getString("accessTokenVip");
        // A logged-out user gets no request at all, so the list and header stay empty.
        if (!isLogin) {
            return;
        }
        com.lzy.okgo.OkGo.get(ApiUrls.portfoliosPositionUrl + productId)
                .headers("accessToken", token)
                .execute(new ViewCallback(ChiCangBean.DataBean.class, context));
    }

    private void initRefreshLayout() {
        loadPositions();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findContentViewById(R.id.rv_details_share_space);
        totalPositionView = (TextView) findContentViewById(R.id.tv_total_position);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected <T> void onSuccess(T t) {
        super.onSuccess(t);
        // parsePositions returns null for a missing or empty response. In that case the header and
        // list keep whatever they showed before.
        positionGroup = parsePositions((ChiCangBean.DataBean) t);
        if (positionGroup != null) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // The total is parsed from its percent string and then formatted with two decimals.
            // For example, a value of 12.5 becomes "当前仓位12.50%".
            String totalPositionFormatted = decimalFormat.format(PercentUtils.parsePercent(positionGroup.getTotalPosition()));
            totalPositionView.setText("当前仓位" + totalPositionFormatted + "%");

            List<ChiCangGroupBean.BlockGroup> blockGroupList = positionGroup.getBlockGroup();
            // Sorting happens before the colors are assigned, so colors follow rank: the largest
            // block takes the first color.
            Collections.sort(blockGroupList, new BlockPositionComparator());
            colors = DefaultIdList.getDefaultIdList();
            itemList = new ArrayList<>();
            for (int i = 0; i < blockGroupList.size(); i++) {
                for (int j = 0; j < blockGroupList.get(i).getStockGroup().size(); j++) {
                    ChiCangGroupBean.BlockGroup.StockGroup stockGroup = blockGroupList.get(i).getStockGroup().get(j);
                    ChiCangItemBean itemBean = new ChiCangItemBean();
                    itemBean.setBlock(blockGroupList.get(i).getBlock());
                    // Colors are indexed by block, not by stock, so all stocks of one block share
                    // a color. The default color list must hold at least as many entries as there
                    // are blocks.
                    itemBean.setColor(colors.get(i));
                    itemBean.setBlockPosition(blockGroupList.get(i).getBlockPosition());
                    itemBean.setPosition(stockGroup.getStockPosition());
                    itemBean.setCode(stockGroup.getStockCode());
                    itemBean.setStock(stockGroup.getStockName());
                    itemList.add(itemBean);
                }
            }
            recyclerView.setAdapter(new ChiCangDetailAdapter(R.layout.item_details_share_space_item, itemList));
        }
    }

    /**
     * Builds one group per distinct blocks string, in order of first appearance, with stocks kept
     * in response order. Each stock's position is added to both its block total and the overall
     * total. For example, A(X, 10%), B(Y, 5%), C(X, 20%) give X=[A, C] and Y=[B], with the totals
     * combining 10 and 20 for X and all three for the whole.
     */
    private ChiCangGroupBean parsePositions(ChiCangBean.DataBean data) {
        if (data == null || data.getPositions() == null || data.getPositions().size() == 0) {
            com.orhanobut.logger.Logger.d("调仓、持仓： 牛人掌股已购买页面持仓为空");
            return null;
        }
        int positionCount = data.getPositions().size();
        ChiCangGroupBean chiCangGroupBean = new ChiCangGroupBean();
        for (int i = 0; i < positionCount; i++) {
            ChiCangBean.DataBean.PositionsBean positionsBean = data.getPositions().get(i);
            String blocks = positionsBean.getBlocks();
            String stockName = positionsBean.getStockName();
            String stockCode = positionsBean.getStockCode();
            String stockPosition = positionsBean.getPosition();

            // The first position also creates the group list itself. Every later position either
            // joins a matching group or appends a new one.
            if (chiCangGroupBean.getBlockGroup() == null) {
                List<ChiCangGroupBean.BlockGroup> blockGroupList = new ArrayList<>();
                ChiCangGroupBean.BlockGroup blockGroup = new ChiCangGroupBean.BlockGroup();
                blockGroup.setBlock(blocks);
                List<ChiCangGroupBean.BlockGroup.StockGroup> stockGroupList = new ArrayList<>();
                ChiCangGroupBean.BlockGroup.StockGroup stockGroup = new ChiCangGroupBean.BlockGroup.StockGroup();
                stockGroup.setStockName(stockName);
                stockGroup.setStockCode(stockCode);
                stockGroup.setStockPosition(stockPosition);
                stockGroupList.add(stockGroup);
                blockGroup.setStockGroup(stockGroupList);
                String blockPosition = PercentUtils.addPercentages(stockPosition, blockGroup.getBlockPosition());
                blockGroup.setBlockPosition(blockPosition);
                blockGroupList.add(blockGroup);
                chiCangGroupBean.setBlockGroup(blockGroupList);
                String totolPosition = PercentUtils.addPercentages(stockPosition, chiCangGroupBean.getTotalPosition());
                chiCangGroupBean.setTotalPosition(totolPosition);
                continue;
            }
            List<ChiCangGroupBean.BlockGroup> currentBlockGroupList = chiCangGroupBean.getBlockGroup();
            boolean has = false;
            // Block names are compared with equals. Because a new group is added only when no
            // match is found, each name has exactly one group.
            for (int j = 0; j < chiCangGroupBean.getBlockGroup().size(); j++) {
                ChiCangGroupBean.BlockGroup blockGroup = currentBlockGroupList.get(j);
                if (blockGroup.getBlock().equals(blocks)) {//如对应板块已存在,则向板块下的数据集合增加此条数据,并计算此板块的总仓位,更改顶层对应的当前总仓位
                    has = true;
                    ChiCangGroupBean.BlockGroup.StockGroup stockGroup = new ChiCangGroupBean.BlockGroup.StockGroup(stockName, stockCode, stockPosition, blocks);
                    blockGroup.getStockGroup().add(stockGroup);
                    String blockPosition = PercentUtils.addPercentages(stockPosition, blockGroup.getBlockPosition());
                    blockGroup.setBlockPosition(blockPosition);
                    String totolPosition = PercentUtils.addPercentages(stockPosition, chiCangGroupBean.getTotalPosition());
                    chiCangGroupBean.setTotalPosition(totolPosition);
                }
            }
            //如对应板块不存在
            if (!has) {
                ChiCangGroupBean.BlockGroup blockGroup = new ChiCangGroupBean.BlockGroup();
                blockGroup.setBlock(blocks);
                List<ChiCangGroupBean.BlockGroup.StockGroup> stockGroupList = new ArrayList<>();
                ChiCangGroupBean.BlockGroup.StockGroup stockGroup = new ChiCangGroupBean.BlockGroup.StockGroup();
                stockGroup.setStockName(stockName);
                stockGroup.setStockCode(stockCode);
                stockGroup.setStockPosition(stockPosition);
                stockGroupList.add(stockGroup);
                blockGroup.setStockGroup(stockGroupList);
                String blockPosition = PercentUtils.addPercentages(stockPosition, blockGroup.getBlockPosition());
                blockGroup.setBlockPosition(blockPosition);
                currentBlockGroupList.add(blockGroup);
                String totolPosition = PercentUtils.addPercentages(stockPosition, chiCangGroupBean.getTotalPosition());
                chiCangGroupBean.setTotalPosition(totolPosition);
            }
        }
        com.orhanobut.logger.Logger.d("调仓、持仓：" + chiCangGroupBean.toString());
        return chiCangGroupBean;
    }

    /**
     * A raw comparator over BlockGroup objects, used by Collections.sort on the block list.
     */
    public class BlockPositionComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            ChiCangGroupBean.BlockGroup one = (ChiCangGroupBean.BlockGroup) a;
            ChiCangGroupBean.BlockGroup two = (ChiCangGroupBean.BlockGroup) b;
            return compareByPosition(one, two);
        }

        /**
         * Orders by parsed block position in descending order. Equal values return 0, and because
         * Collections.sort is stable, tied blocks keep their first-appearance order.
         */
        public int compareByPosition(ChiCangGroupBean.BlockGroup bgThis, ChiCangGroupBean.BlockGroup bgThat) {
            float thisPercent = PercentUtils.parsePercent(bgThis.getBlockPosition());
            float thatPercent = PercentUtils.parsePercent(bgThat.getBlockPosition());
            int result = 0;
            if (thisPercent > thatPercent) {
                result = -1;
            } else if (thisPercent < thatPercent) {
                result = 1;
            }
            return result;
        }
    }
}
