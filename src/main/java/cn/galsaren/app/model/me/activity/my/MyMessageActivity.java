/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more, and opens a
 * message's target in ConsultDetailActivity when it is tapped. Pages of ten are requested with the
 * stored token, and onDataLoaded treats page 1 as a fresh list, or shows the empty image when it
 * is empty, while later pages are appended. The fields page, loadedCount and totalCount tie the
 * paths together: a refresh resets page to 1, and load-more advances it only while fewer items are
 * loaded than the total reported with the first page.
 */
package cn.galsaren.app.model.me.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.me.MyMessagesBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.info.activity.ConsultDetailActivity;
import cn.galsaren.app.model.me.adapter.MessageAdapter;
import cn.galsaren.app.widget.recycler.BGARefreshLayout;
import cn.galsaren.app.widget.recycler.RefreshViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Points at the most recently received page; onDataLoaded reassigns it on every response
     * before the list is handed to the adapter.
     */
    private List<MyMessagesBean.DataBean.MessagesBean> messages = new ArrayList<>();

    private RecyclerView messageRecyclerView;
    private MessageAdapter messageAdapter;
    private BGARefreshLayout refreshLayout;
    private com.blankj.utilcode.utils.SPUtils loginPrefs;
    /**
     * Total reported with the first non-empty page; being static, it is shared by every instance
     * and outlives this activity.
     */
    private static int totalCount;
    /**
     * Page last requested; it starts at 1, is reset by pull-to-refresh, and is advanced only in
     * onLoadMoreRequested.
     */
    private int page = 1;
    /**
     * Number of items the adapter held after the last page was applied; load-more stops once this
     * reaches totalCount.
     */
    private int loadedCount = 0;
    private ImageView noMessageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        loginPrefs = new com.blankj.utilcode.utils.SPUtils(this, "login");
        showLoading = false;
        initViews();
        initRefresh();
        setItemClickListener();
    }

    private void setItemClickListener() {
        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps while the adapter has no items; position indexes straight into the
                // adapter's data, so it must match the displayed list.
                if (messageAdapter.getData().size() > 0) {
                    MyMessagesBean.DataBean.MessagesBean messageDetail = (MyMessagesBean.DataBean.MessagesBean) messageAdapter.getData().get(position);
                    Intent intent = new Intent(MyMessageActivity.this, ConsultDetailActivity.class);
                    intent.putExtra("info_detail_id", messageDetail.getTargetId());
                    intent.putExtra("info_detail_title", messageDetail.getTitle());
                    startActivity(intent);
                }
            }
        };
        // Added to the RecyclerView itself, so the listener stays in place when showMessages later
        // attaches the adapter.
        messageRecyclerView.addOnItemTouchListener(itemClickListener);
    }

    private void initViews() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.message_bga_rv);
        messageRecyclerView = (RecyclerView) findViewById(R.id.rlv_me_message);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        noMessageView = (ImageView) findViewById(R.id.message_none);
        messageAdapter = new MessageAdapter(R.layout.item_my_message, messages);
    }

    private void initRefresh() {
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);
        // The first request goes out only after the delegate is set; the adapter is not attached
        // until a non-empty first page arrives.
        loadMessages(1);
    }

    private void loadMessages(int pageNumber) {
        String accessToken = loginPrefs.getString("accessTokenVip");
        // Ten items per page: with a totalCount of 25, pages 1, 2 and 3 bring loadedCount to 10,
        // 20 and 25, after which load-more ends.
        String url = ApiUrls.messagesUrl + "?limit=10&page=" + pageNumber;
        OkGo.get(url)
                .headers("accessToken", accessToken)
                .execute(new RequestCallback(MyMessagesBean.DataBean.class, activity));
    }

    @Override
    protected <T> void onDataLoaded(T bean) {
        // RequestCallback was given DataBean.class in loadMessages, so the argument is cast back
        // to that class; a null result changes nothing.
        MyMessagesBean.DataBean dataBean = (MyMessagesBean.DataBean) bean;
        if (dataBean != null) {
            messages = dataBean.getMessages();
            // page is 1 both on first open and after a pull-to-refresh, so this branch replaces
            // the list instead of appending to it.
            if (page == 1) {
                if (messages.size() == 0) {
                    // An empty first page hides the whole refresh layout and shows the placeholder
                    // image, leaving totalCount as it was.
                    refreshLayout.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.VISIBLE);
                } else {
                    totalCount = dataBean.getTotalCount();
                    refreshLayout.setVisibility(View.VISIBLE);
                    noMessageView.setVisibility(View.GONE);
                    showMessages(messages);
                }
            } else {
                // Later pages are appended; loadMoreComplete lets the adapter ask for the next
                // page, and pull-to-refresh, switched off during load-more, is allowed again.
                messageAdapter.addData(messages);
                loadedCount = messageAdapter.getData().size();
                messageAdapter.loadMoreComplete();
                refreshLayout.setEnabled(true);
            }
        }
    }

    private void showMessages(List<MyMessagesBean.DataBean.MessagesBean> messagesBeen) {
        // Load-more stays off while the new list, listener and adapter are installed, and is
        // turned back on only after loadedCount matches the new data.
        messageAdapter.setEnableLoadMore(false);
        // Uses the messages field, which onDataLoaded has just pointed at this page's list.
        messageAdapter.setNewData(messages);
        messageAdapter.setOnLoadMoreListener(this);
        messageRecyclerView.setAdapter(messageAdapter);
        refreshLayout.endRefreshing();
        loadedCount = messageAdapter.getData().size();
        messageAdapter.setEnableLoadMore(true);
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onNetworkError() {

    }

    @Override
    protected void onDataError() {
        // Stops the refresh indicator after a failed request; the list already shown is left as it
        // is.
        refreshLayout.endRefreshing();
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is switched off while a load-more is being decided, so page is not reset
        // to 1 in the middle of it.
        refreshLayout.setEnabled(false);
        // Posting queues the check on the RecyclerView's message queue, so it runs after this
        // adapter callback has returned.
        messageRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Once every reported item is loaded, the adapter shows its end state and no
                // request is sent.
                if (loadedCount >= totalCount) {
                    messageAdapter.loadMoreEnd();
                } else {
                    if (com.blankj.utilcode.utils.NetworkUtils.isConnected(MyMessageActivity.this)) {
                        // page advances only when a request is actually sent; with no network the
                        // adapter shows its failure state and page stays the same, so a retry asks
                        // for the same page.
                        page += 1;
                        loadMessages(page);
                    } else {
                        messageAdapter.loadMoreFail();
                    }
                }
                refreshLayout.setEnabled(true);
            }
        });
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        titleView.setText("我的消息");
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh starts over from page 1; onDataLoaded then replaces the list and reads
        // totalCount again.
        page = 1;
        loadMessages(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Always returns false, leaving paging to the adapter's onLoadMoreRequested instead of the
        // refresh layout.
        return false;
    }
}
