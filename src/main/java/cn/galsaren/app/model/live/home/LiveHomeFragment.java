/*
 * Runs the live tab of the main screen. When the fragment becomes visible it fetches the channel,
 * then the day's schedule, finds the schedule that is on air, and either plays its stream or shows
 * a tips, error or gold VIP panel. The visible path starts RxJava interval subscriptions for
 * schedules, chat messages and an online-count heartbeat, and the schedule handler can add a
 * per-second VIP countdown; onInvisible stops all four and destroys the player. Schedule and chat
 * results travel over EventBus as holder objects, and the main-thread schedule subscriber makes
 * the playback decisions. Each polled request is guarded by a boolean that is false while a
 * request is pending, so a tick that arrives meanwhile is skipped. VIP access comes from matching
 * group ids from the VIP-status call against the current schedule's auth list.
 */
package cn.galsaren.app.model.live.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.bean.live.ContextQQBean;
import cn.galsaren.app.bean.live.HomeLiveListBean;
import cn.galsaren.app.bean.live.LiveChannelIdBean;
import cn.galsaren.app.bean.live.LiveCountsBean;
import cn.galsaren.app.bean.live.LiveGetChatBean;
import cn.galsaren.app.bean.live.QueryVipStatusBean;
import cn.galsaren.app.bean.live.ResponseBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.live.adapter.LiveScheduleDialogAdapter;
import cn.galsaren.app.model.live.adapter.LiveTabPagerAdapter;
import cn.galsaren.app.model.live.chatfragment.fragment.EmotionBarFragment;
import cn.galsaren.app.model.live.chatfragment.fragment.LiveChatFragment;
import cn.galsaren.app.model.live.holder.IndexFlagHolder;
import cn.galsaren.app.model.live.holder.LiveDataHolder;
import cn.galsaren.app.model.live.holder.MessageListHolder;
import cn.galsaren.app.model.live.holder.TextHolder;
import cn.galsaren.app.model.main.activity.MainActivity;
import cn.galsaren.app.model.main.c.IntPair;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.third.util.DensityUtil2;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.third.tools.PermissionUtil;
import cn.galsaren.app.util.ContactUtils;
import cn.galsaren.app.util.IdListUtils;
import cn.galsaren.app.util.Logger;
import cn.galsaren.app.util.SessionUtils;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.util.ToastUtils;
import cn.galsaren.app.util.ViewUtils;
import cn.galsaren.app.widget.ContactQQDialog;
import cn.galsaren.app.widget.DragFloatView;
import cn.galsaren.app.widget.MyLiveVodPlayer;


import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class LiveHomeFragment extends LazyFragment {
    /**
     * Container the EmotionBarFragment is placed into. The player host hides it in landscape, and
     * the page-change listener hides it on tabs 1 and 2 and shows it again on tab 0.
     */
    public FrameLayout emotionContainer;
    private View rootView;
    /**
     * Simple class name, used as the tag for the orientation log lines in onConfigurationChanged.
     */
    private String logTag = getClass().getSimpleName();
    private EmotionBarFragment chatFragment;
    private FrameLayout errorLayout;
    private FrameLayout tipsLayout;
    private ViewPager contentPager;
    private TabLayout titleTabs;
    private MyLiveVodPlayer livePlayer;
    private MainActivity mainActivity;
    private RelativeLayout goldVipLayout;
    /**
     * Preferences file "login". It supplies isLogin, the two access tokens, level, uid, screen
     * name and the stored channel id, and requestChannelInfo writes the fetched channel id back
     * into it.
     */
    com.blankj.utilcode.utils.SPUtils loginSp;
    private boolean isLogin;
    private String accessToken;
    /**
     * Holds only the latest batch. saveChatMessages and the local echo in onPageHidden both clear
     * it before filling it, and this same list object is posted in MessageListHolder and filtered
     * into danmaku.
     */
    private List<LiveGetChatBean.DataBean.MessagesBean> chatMessages;
    /**
     * Read from preferences on each visible pass, then overwritten by the first channel of the
     * channel-info response. Every schedule, chat, count and send request is keyed by it.
     */
    int liveChannelId;
    private String screenName;
    /**
     * Starts at the schedule count and drops by one for each on-air schedule. If it still equals
     * the count after the loop, nothing is on air.
     */
    private int pendingOnAirCount;
    private LinearLayout playerBottomLayout;
    /**
     * true means no chat request is pending. requestChatMessages clears it, and the callback's
     * onAfter or stopChatPolling sets it again.
     */
    private boolean chatRequesting = true;
    /**
     * true means no schedule request is pending. It follows the same protocol as chatRequesting,
     * with requestSchedules, its onAfter and stopSchedulesPolling.
     */
    private boolean schedulesRequesting = true;
    private List<ContextQQBean.DataBean.ListBean> contextQqList = new ArrayList<ContextQQBean.DataBean.ListBean>();
    /**
     * Stream URL last handed to the player. playSchedule restarts playback only when a schedule's
     * FLV URL differs from this value. The nothing-on-air branch resets it to empty, so the next
     * on-air schedule restarts playback even if its URL was seen before.
     */
    private String flvUrl = "";
    /**
     * Starts true and is replaced by the VIP-status response. getVipState also requires a
     * non-empty groupId, so this default alone never reaches state 6.
     */
    private boolean isVip = true;
    /**
     * true while the current on-air schedule has a non-empty auth list. While it is true,
     * saveChatMessages filters each batch and chat is dispatched only when playMode is 6.
     */
    private boolean isVipChannel = false;
    /**
     * When true, the player host returns an empty URL, playSchedule and checkVipPlay return at
     * once, getVipState answers 5, and showPlayState treats every state as 0.
     */
    private boolean isScreenCasting = false;
    /**
     * Last mode recorded by getVipState: 1 when not logged in, 2 when permission is lacking, 6
     * when a group matches. It is sent with each IndexFlagHolder and gates chat dispatch in VIP
     * channels.
     */
    private int playMode = 1;
    private Dialog scheduleDialog;
    private ImageView scheduleCloseView;
    /**
     * Schedule list from the last LiveDataHolder event. It is read by the countdown check and the
     * schedule dialog, and the dialog refuses to open while it is null or empty.
     */
    private List<HomeLiveListBean.DataBean.LiveSchedulesBean> liveSchedules;

    /**
     * Floating entry that opens ContactQQDialog. It is shown for visitors on tab 0 and hidden on
     * other tabs, on channel errors and when the page becomes invisible.
     */
    DragFloatView dragFloatView;
    private ImageView backToGalsarenView;
    private LinearLayout liveSecondLayout;
    private com.blankj.utilcode.utils.SPUtils settingSp;
    /**
     * Raw group ids from the VIP-status response, null until that response arrives. groupIdList
     * holds the same ids parsed by IdListUtils.
     */
    private String groupId;
    /**
     * Auth list of the most recent on-air schedule. checkVipPlay uses it to decide whether the
     * channel is VIP, and authListArray holds its parsed ids.
     */
    private String authList;
    private ArrayList<Integer> groupIdList;
    private ArrayList<Integer> authListArray;
    private int uid;
    /**
     * 当前播放节目在整个节目列表中的位置
     */
    private int onAirIndex;
    /**
     * 服务器时间
     */
    long nowTime;
    /**
     * 本地时间
     */
    private long localTimeBase;
    /**
     * 0 for visitors. levelName turns it into a tier name for the count request, and it is copied
     * onto locally echoed messages.
     */
    private int userLevel;

    /**
     * 倒计时textView
     */
    private TextView vipCountDownText;
    /**
     * 倒计时值
     */
    private long vipCountDown;
    /**
     * 特权节目开始时间
     */
    private int vipStartTime;
    /**
     * Set when the countdown starts, and cleared only when stopVipCountDown finds an active
     * subscription. checkNextVip reads it so each schedule poll does not restart a countdown that
     * is already running.
     */
    private boolean vipCountingDown;
    /**
     * 轮询获取节目 的Subscription
     */
    private Subscription schedulesSubscription;
    /**
     * 轮询获取聊天信息的Subscription
     */
    private Subscription chatSubscription;
    /**
     * Last schedule found on air. onLazyLoad re-runs the VIP check on it when the page becomes
     * visible again.
     */
    private HomeLiveListBean.DataBean.LiveSchedulesBean currentSchedule;
    /**
     * -1 means the chat request carries no msgid parameter. Otherwise it holds the msgid of the
     * last kept message and is sent on the next poll. It is reset to -1 in markInitialized and
     * when resetMsgIdIfExpired sees a different day.
     */
    private int lastMsgId;
    /**
     * Last channel-info response; only its first channel is read.
     */
    LiveChannelIdBean.DataBean channelBean;
    /**
     * 轮询倒计时的Subscription
     */
    private Subscription vipCountDownSubscription;
    /**
     * 轮询获取人数的subscription
     */
    private Subscription countSubscription;
    /**
     * Banner image of the first channel. updateVipPanel hands it to ContactQQDialog as the
     * background for visitors.
     */
    String bannerImgUrl;

    @Override
    protected View createContentView() {
        // Inflated with a null parent, so the root's XML layout params are not applied here.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_tab_live, null);
        activity = getActivity();
        // This cast means the fragment must be hosted by MainActivity; any other host fails here
        // with a ClassCastException.
        mainActivity = (MainActivity) activity;
        return rootView;
    }

    @Override
    protected void onReload() {
        // Only the channel request is repeated. The schedule request and player setup follow from
        // its success callback.
        requestChannelInfo();
    }

    @Override
    protected void markInitialized() {
        // One-time setup before the first lazy load: preferences, an empty chat list, view lookup
        // with its listeners, the MainActivity touch callback, then tabs and the emotion bar.
        // findViews must run before setupTabs, because setupTabs uses contentPager and titleTabs.
        super.markInitialized();
        // Analytics page start, paired with onPageEnd in onInvisible.
        com.baidu.mobstat.StatService.onPageStart(activity, "Live");
        loginSp = new com.blankj.utilcode.utils.SPUtils(activity, "login");
        settingSp = new com.blankj.utilcode.utils.SPUtils(activity, "setting");
        chatMessages = new ArrayList<LiveGetChatBean.DataBean.MessagesBean>();
        // Starts without a msgid, so the first chat poll is sent without that parameter.
        lastMsgId = -1;

        findViews();
        com.orhanobut.logger.Logger.t("page").d("HomeFragLive.pagePreparedToUser");
        registerMainCallback();
        setupTabs();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // EventBus throws when the same subscriber registers twice. This check lets registration
        // run on every visible pass, and onInvisible unregisters it again.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        isLogin = loginSp.getBoolean("isLogin", false);
        liveChannelId = loginSp.getInt("liveChannelId");
        screenName = loginSp.getString("screenName");
        // Logged-in users use the VIP token plus their level and uid. Visitors use the visitor
        // token with uid and level forced to 0.
        if (isLogin) {
            accessToken = loginSp.getString("accessTokenVip");
            userLevel = loginSp.getInt("level", 0);
            uid = loginSp.getInt("uid", 0);
            // The request is asynchronous, so isVip and groupId change later. VIP checks made
            // before it returns see the values from an earlier response, or a null groupId on the
            // first visit, which resolves to state 2.
            requestVipStatus();
        } else {
            accessToken = loginSp.getString("accessTokenVisitor");
            uid = 0;
            userLevel = 0;
        }

        mainActivity.setBottomBarVisible(false);
        // A hidden gold VIP panel means the user was not blocked last time, so playback resumes
        // directly. This is needed because onInvisible destroyed the player while flvUrl kept its
        // value, and playSchedule would not restart an unchanged URL.
        if (goldVipLayout.getVisibility() == View.GONE) {
            /**
             * resume player if possible
             */
            livePlayer.startPlayback();
            if (currentSchedule != null) {
                Logger.logError("live, pageVisibleToUser() 检查vip");
                checkVipPlay(currentSchedule);
            }
        }

        // Channel info triggers the first schedule fetch and player setup. The pollers' first
        // ticks come later: 1 minute for schedules, 3 seconds for chat and 2 minutes for the
        // count.
        requestChannelInfo();
        startSchedulesPolling();
        startChatPolling();
        startCountRefresh();

        com.orhanobut.logger.Logger.t("page").d("HomeFragLive.pageVisibleToUser");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        com.baidu.mobstat.StatService.onPageEnd(activity, "Live");
        com.orhanobut.logger.Logger.t("page").d("HomeFragLive.pageInvisibleToUser");
        com.blankj.utilcode.utils.KeyboardUtils.hideSoftInput(getActivity());
        // Unregistering stops schedule and text events while hidden, which is why onLazyLoad
        // registers again.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        mainActivity.setBottomBarVisible(true);

        // No timer stays active while the tab is not shown. The countdown is stopped and its text
        // hidden as well.
        stopSchedulesPolling();
        stopChatPolling();
        stopCountRefresh();
        stopVipCountDown();
        // The player is destroyed, not paused; onLazyLoad starts playback again on return.
        if (livePlayer != null) {
            livePlayer.destroyPlayer();
        }
        dragFloatView.hide();
        hideEmotionPanel();
    }

    private void registerMainCallback() {
        // Listener built by MainTouchListener.create with this fragment and registered with the
        // hosting MainActivity; the cast below again assumes that host.
        MainActivity.TouchListener touchListener = MainTouchListener.create(this);
        ((MainActivity) getActivity()).addTouchListener(touchListener);
    }

    /**
     * Hides the soft keyboard on each move event, so dragging anywhere dismisses it. Every action
     * returns true.
     */
    boolean handleTouchMove(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                com.blankj.utilcode.utils.KeyboardUtils.hideSoftInput(getActivity());
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Creates the emotion bar bound to the chat list of the LiveChatFragment singleton and places
     * it in fl_emotionview_main, the same view as emotionContainer. addToBackStack lets a back
     * press pop this replacement. commitAllowingStateLoss lets the commit run even after the state
     * was saved.
     */
    private void initEmotionFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bind_to_edittext", true);
        bundle.putBoolean("hide bar's editText and btn", false);
        chatFragment = (EmotionBarFragment) EmotionBarFragment.newFragment(EmotionBarFragment.class, bundle);
        chatFragment.setBindView(LiveChatFragment.getInstance().chatList);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, chatFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    // 隐藏表情面板
    public void hideEmotionPanel() {
        // Hides only the emoji pager, not the bar. Both null checks cover calls made before
        // initEmotionFragment ran or before the child fragment built its views.
        if (chatFragment != null && chatFragment.emotionViewPager != null) {
            chatFragment.emotionViewPager.setVisibility(View.GONE);
        }
    }

    public void hideEmotionBar() {
        // Hides the whole bar container. The page listener calls this when leaving tab 0, and
        // showEmotionBar restores it.
        if (chatFragment != null && chatFragment.emotionContainer != null) {
            chatFragment.emotionContainer.setVisibility(View.GONE);
        }
    }

    public void showEmotionBar() {
        if (chatFragment != null && chatFragment.emotionContainer != null) {
            chatFragment.emotionContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initPlayer() {
        // Runs from setupPlayer on each channel-info success, so the host and both listeners are
        // set again and initialize is called again on each reload.
        livePlayer.setPlayerHost(new MyLiveVodPlayer.PlayerHost() {
            @Override
            public int getPageType() {
                return 1;
            }

            @Override
            public String getUrl() {
                // While casting an empty URL is returned, so the local player gets nothing to
                // open.
                if (isScreenCasting) {
                    return "";
                } else {
                    return flvUrl;
                }
            }

            @Override
            public Activity getActivity() {
                return mainActivity;
            }

            @Override
            public void onLandscape() {
                // Landscape gives the screen to the player by hiding the bottom bar and the
                // emotion container; onPortrait restores both.
                playerBottomLayout.setVisibility(View.GONE);
                emotionContainer.setVisibility(View.GONE);
            }

            @Override
            public void onPortrait() {
                playerBottomLayout.setVisibility(View.VISIBLE);
                emotionContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBack() {

            }

            @Override
            public void onShare() {
                ToastUtils.showShortToast(activity, "分享功能暂未实现");
            }
        });
        livePlayer.initialize();
        livePlayer.setOnSendDanmakuLinstener(new MyLiveVodPlayer.SendDanmakuListener() {
            @Override
            public void onDanmakuSent(String text) {
                // A danmaku typed in the player goes through the same send path as chat input:
                // local echo, then POST.
                onPageVisible(text);
            }
        });

        livePlayer.setOnPlayingLinstener(new MyLiveVodPlayer.PlayingListener() {
            @Override
            public void onPlayEvent2(int event2) {

            }

            @Override
            public void onPlayStarted(int event) {
                // A start event switches to the player view. An end event shows the error panel,
                // whose tap handler restarts playback.
                showPlayState(0);
            }

            @Override
            public void onLoading(int event2) {

            }

            @Override
            public void onProgress(int event) {

            }

            @Override
            public void onPlayEnded(int event) {
                showPlayState(3);
            }
        });
    }

    private void requestChannelInfo() {
        com.lzy.okgo.OkGo.get(ApiUrls.liveChannelIdUrl)
                .execute(new LazyCallback<LiveChannelIdBean.DataBean>(LiveChannelIdBean.DataBean.class) {
                    @Override
                    protected void onSuccess(LiveChannelIdBean.DataBean bean) {
                        channelBean = bean;

                        if (channelBean != null) {
                            // Only the first channel is used. Its id is saved so the next
                            // onLazyLoad starts with it before this response arrives.
                            int channelId = channelBean.getChannels().get(0).getChannelId();
                            bannerImgUrl = channelBean.getChannels().get(0).getBannerImgUrl();
                            loginSp.putInt("liveChannelId", channelId);
                            nowTime = channelBean.getNowTime();
                            liveChannelId = channelId;
                            // nowTime must be set before resetMsgIdIfExpired compares it, and
                            // liveChannelId before requestSchedules builds its URL.
                            resetMsgIdIfExpired();
                            updateVipPanel();
                            requestSchedules();
                            setupPlayer();
                        }
                    }

                    @Override
                    protected void onError() {
                        super.onError();
                        // On failure the floating entry is hidden. updateVipPanel does not run,
                        // because it runs only on success.
                        dragFloatView.hide();
                    }
                });
    }

    /**
     * Compares the server time from the channel response with localTimeBase. When they fall on
     * different days, lastMsgId goes back to -1, so the next chat poll omits msgid.
     */
    final void resetMsgIdIfExpired() {
        if (!TimeUtils.isSameDay(nowTime, localTimeBase))
            lastMsgId = -1;
    }

    final void updateVipPanel() {
        // Acts only on tab 0, or before the pager exists, because the page listener already hides
        // the float view on other tabs. Visitors get the floating entry with the channel banner
        // set on ContactQQDialog; logged-in users get it hidden and marked not showable.
        if (contentPager == null || contentPager.getCurrentItem() == 0) {
            if (!isLogin) {
                ContactQQDialog.getInstance(getContext()).setBgUrl(bannerImgUrl);
                dragFloatView.setShowable(true);
                dragFloatView.show();
            } else {
                dragFloatView.setShowable(false);
                dragFloatView.hide();
            }
        }

    }

    protected void findViews() {
        // Every lookup here must succeed for the listeners and ratio calls below, which
        // dereference the results without checks.
        emotionContainer = (FrameLayout) rootView.findViewById(R.id.fl_emotionview_main);
        backToGalsarenView = (ImageView) rootView.findViewById(R.id.back_to_galsaren);
        liveSecondLayout = (LinearLayout) rootView.findViewById(R.id.live_second_rl);
        dragFloatView = (DragFloatView) rootView.findViewById(R.id.live_dragview);
        livePlayer = (MyLiveVodPlayer) rootView.findViewById(R.id.galsaren_live_player);
        goldVipLayout = (RelativeLayout) rootView.findViewById(R.id.include_gold_vip);
        errorLayout = (FrameLayout) rootView.findViewById(R.id.include_live_play_error);
        tipsLayout = (FrameLayout) rootView.findViewById(R.id.include_live_tips);
        playerBottomLayout = (LinearLayout) rootView.findViewById(R.id.live_player_bottom);
        contentPager = (ViewPager) rootView.findViewById(R.id.vp_course_content);
        titleTabs = (TabLayout) rootView.findViewById(R.id.tab_course_title);
        vipCountDownText = (TextView) rootView.findViewById(R.id.live_vip_count_down);

        goldVipLayout.findViewById(R.id.i_am_vip_img_xiaomishu).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ContactUtils.openServiceQq(activity);
                    }
                });

        goldVipLayout.findViewById(R.id.i_am_vip_img_degnlu).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Visitors are sent to LoginActivity with the extra "live". For logged-in
                        // users the tap only shows a toast.
                        if (isLogin) {
                            ToastUtils.showShortToast(activity, "");
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("live", "live");
                            startActivity(intent);
                        }
                    }
                });
        ImageView onLiveImg = (ImageView) tipsLayout.findViewById(R.id.on_live_img);
        onLiveImg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the schedule dialog, which refuses to open until a schedule event
                        // has filled liveSchedules.
                        showScheduleDialog();
                    }
                });
        errorLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the error panel shows the player again and retries whatever URL
                        // was last set.
                        showPlayState(0);
                        Logger.logInfo("live, 点击错误图片后，开始播放");
                        livePlayer.startPlayback();
                    }
                });

        // 0.5625 is 9/16. The same factors are given to the gold VIP image, tips and error
        // layouts, so the three panels share one shape.
        ViewUtils.setViewWidthRatio(goldVipLayout.findViewById(R.id.i_am_vip_img), 1.0f, 0.5625f);
        ViewUtils.setViewWidthRatio(tipsLayout, 1.0f, 0.5625f);
        ViewUtils.setViewWidthRatio(errorLayout, 1.0f, 0.5625f);
        ViewUtils.setViewMarginRatio(onLiveImg, 0.12f, 0.244f, -1, -1);

        contentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tab 0 is the chat tab, where the float view and emotion bar appear; every other
                // tab hides both.
                if (position == 0) {
                    dragFloatView.show();
                    showEmotionBar();
                } else {
                    dragFloatView.hide();
                    hideEmotionBar();
                }

                // The second half requires position 1 or 2, and for those the first half is always
                // true, so the block runs exactly for positions 1 and 2. There the emoji pager,
                // container and keyboard are hidden. Positions above 2 only get the hiding done
                // above.
                if ((position != 0 || isLogin || !PermissionUtil.hasPermission(activity))
                        && (position == 1 || position == 2)) {
                    /**
                     * 用户切换到【节目安排】页面，清空键盘
                     */
                    hideEmotionPanel();
                    emotionContainer.setVisibility(View.GONE);
                    com.blankj.utilcode.utils.KeyboardUtils.hideSoftInput(getActivity());
                }
                if (position == 0) {
                    emotionContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // Measures the movable area once the layout is first laid out.
        updateDragViewHeight();
        dragFloatView.setFloatViewOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContactQQDialog.getInstance(getContext()).show();
                    }
                });
        //返回牛课主页 event
        backToGalsarenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new IntPair(0));
            }
        });
    }

    /**
     * Registers a one-shot layout listener that removes itself on its first call and passes the
     * layout's height to the float view as its movable bound. onConfigurationChanged calls it
     * again, so the bound follows the new orientation's layout.
     */
    private void updateDragViewHeight() {
        liveSecondLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                liveSecondLayout.removeOnLayoutChangeListener(this);
                Logger.logInfo("dragview.refreashH,layoutChange: mLL.getHeight()=" + liveSecondLayout.getHeight()
                        + ", mLL.getMeasuredHeight()=" + liveSecondLayout.getMeasuredHeight());
                dragFloatView.setMoveableH(liveSecondLayout.getHeight());
            }
        });
    }

    private void setupTabs() {
        LiveTabPagerAdapter pagerAdapter = new LiveTabPagerAdapter(getFragmentManager());
        // An offscreen limit of 2 keeps two pages on each side of the current one alive, so moving
        // among the first three tabs does not recreate them. The emotion bar is created last,
        // after the pager is set up.
        contentPager.setOffscreenPageLimit(2);
        contentPager.setAdapter(pagerAdapter);
        titleTabs.setupWithViewPager(contentPager);
        initEmotionFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility changes are forwarded to the LiveChatFragment singleton, which is not a child
        // of this fragment's manager.
        LiveChatFragment.getInstance().onHiddenChanged(hidden);
        com.orhanobut.logger.Logger.t("page").d("HomeFragLive.onHiddenChanged = " + hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void stopCountRefresh() {
        Logger.logInfo("live,stopCountInterval");
        // Unsubscribing ends future ticks, but a heartbeat request already sent still completes.
        if (countSubscription != null && !countSubscription.isUnsubscribed()) {
            countSubscription.unsubscribe();
        }
    }

    /**
     * 每隔 5分钟 刷新人数
     */
    private void startCountRefresh() {
        Logger.logInfo("live,startCountInterval");
        // First tick after 2 minutes, then every 5. For example, a page made visible at 0:00 sends
        // requests at 2:00, 7:00 and 12:00. Ticks arrive on the computation scheduler, so
        // requestOnlineCount runs off the main thread.
        countSubscription = rx.Observable.interval(2L, 5L, TimeUnit.MINUTES, rx.schedulers.Schedulers.computation())
                .subscribe(new rx.functions.Action1<Long>() {
                    @Override
                    public void call(Long num) {
                        Logger.logInfo("live, 直播人数统计，第 " + num + "");
                        requestOnlineCount();
                    }
                });
    }

    /**
     * Heartbeat that sends the token as a header and the channel id and tier name as parameters;
     * the response is only logged.
     */
    private void requestOnlineCount() {
        Logger.logInfo("url = " + ApiUrls.liveCountsUrl + ", accessToken = " + accessToken
                + ", liveChannelId = " + liveChannelId + ", level = " + userLevel);
        com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(ApiUrls.liveCountsUrl);
        request.headers("accessToken", accessToken)
                .params("liveChannelId", String.valueOf(liveChannelId))
                .params("level", levelName(userLevel));
        request.execute(new com.lzy.okgo.callback.AbsCallback<LiveCountsBean.DataBean>() {
            @Override
            public LiveCountsBean.DataBean convertSuccess(Response response) throws IOException, JSONException {
                // Shared response shape: an empty body yields null data, a non-zero code throws so
                // the body is never parsed as data, and otherwise the data member is mapped with
                // Gson.
                String string = response.body().string();
                LiveCountsBean.DataBean data = null;
                if (TextUtils.isEmpty(string)) {
                } else {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code", 0);
                    String message = jsonObject.optString("message", "");
                    String json = jsonObject.optString("data", "");
                    if (code == 0) {
                    } else {
                        throw new IllegalStateException("" + code + "" + message);
                    }
                    data = new com.google.gson.Gson().fromJson(json, LiveCountsBean.DataBean.class);
                }
                return data;
            }

            @Override
            public void onSuccess(LiveCountsBean.DataBean data, Call call, Response response) {
                Logger.logInfo("提交用户在线心跳包成功:" + data);
            }
        });
    }

    /**
     * Tiers: visitors and levels above 14 get guest, levels up to 4 (negatives included) get
     * sliver, 5–9 golden and 10–14 diamond. For example, a logged-in level 12 gives diamond and
     * level 15 gives guest.
     */
    private String levelName(int level) {
        if (!isLogin) {
            return "guest";
        }
        if (level <= 4) {
            return "sliver";
        } else if (level <= 9) {
            return "golden";
        } else if (level <= 14) {
            return "diamond";
        }
        return "guest";
    }

    private void stopSchedulesPolling() {
        Logger.logInfo("live,stopSchedulesInterval");
        // Reopening the guard means a request left pending when polling stopped cannot block the
        // first fetch after the page returns.
        if (schedulesSubscription != null && !schedulesSubscription.isUnsubscribed()) {
            schedulesSubscription.unsubscribe();
            schedulesRequesting = true;
        }
    }

    private void startSchedulesPolling() {
        Logger.logInfo("live,startSchedulesInterval");
        // First tick after 1 minute, then every 2 minutes. The immediate first fetch comes from
        // requestChannelInfo instead.
        schedulesSubscription = rx.Observable.interval(1L, 2L, TimeUnit.MINUTES, rx.schedulers.Schedulers.computation())
                .subscribe(TimerAction.create(this));
    }

    void onSchedulesTick(Long num) {
        // Each tick simply asks for a fetch, and the guard in requestSchedules drops ticks that
        // overlap a pending request.
        Logger.logInfo("" + num + "");
        requestSchedules();
    }

    final void requestSchedules() {
        // A pending request makes this call a no-op, because both the ticks and the channel
        // callback come through here.
        if (!schedulesRequesting) {
            Logger.logInfo("");
            return;
        }
        schedulesRequesting = false;
        Logger.logInfo(ApiUrls.liveSchedulesUrl + "/" + liveChannelId);
        // The channel id is appended directly to the schedules URL.
        com.lzy.okgo.OkGo.get(ApiUrls.liveSchedulesUrl + "" + liveChannelId).execute(new com.lzy.okgo.callback.AbsCallback<HomeLiveListBean.DataBean>() {
            @Override
            public HomeLiveListBean.DataBean convertSuccess(Response response) throws IOException, JSONException {
                String string = response.body().string();
                HomeLiveListBean.DataBean data = null;
                if (TextUtils.isEmpty(string)) {
                } else {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code", 0);
                    String message = jsonObject.optString("message", "");
                    String json = jsonObject.optString("data", "");
                    if (code == 0) {
                    } else {
                        throw new IllegalStateException("" + code + "" + message);
                    }
                    data = new com.google.gson.Gson().fromJson(json, HomeLiveListBean.DataBean.class);
                }
                return data;
            }

            @Override
            public void onSuccess(HomeLiveListBean.DataBean data, Call call, Response response) {
                /**
                 * onAirIndex 当前播放节目在当天中的位置
                 */
                updateSchedulesState(data);

                // Only non-null data is posted; the main-thread subscriber for LiveDataHolder
                // makes the playback decisions.
                if (data != null) org.greenrobot.eventbus.EventBus.getDefault().post(new LiveDataHolder(data));
            }

            @Override
            public void onAfter(HomeLiveListBean.DataBean data, Exception e) {
                super.onAfter(data, e);
                // Reopening the guard in onAfter rather than in onSuccess lets the next poll run
                // after a failed request as well.
                schedulesRequesting = true;
            }
        });

    }

    /**
     * Stamps each schedule's status field and returns the index of the last on-air one, or -1 when
     * there is none or the list is null or empty.
     */
    private int updateSchedulesState(HomeLiveListBean.DataBean data) {

        onAirIndex = -1;
        if (data != null && data.getLiveSchedules() != null && data.getLiveSchedules().size() != 0) {
            for (int i = 0; i < data.getLiveSchedules().size(); i++) {
                HomeLiveListBean.DataBean.LiveSchedulesBean schedule = data.getLiveSchedules().get(i);

                // Seconds since the epoch truncated to int, to match the int start times.
                int nowtime = (int) (System.currentTimeMillis() / 1000);
                Logger.logInfo("nowtime:" + System.currentTimeMillis());
                Logger.logInfo("starttime:" + schedule.getStartTime());
                /**
                 * 已播放与未开始   提前 2s
                 * ---------------( now )-------------(start)-------(end)-----
                 */
                if (schedule.getStartTime() < nowtime + 2) {
                    schedule.status = 1;
                } else {
                    schedule.status = 3;
                }
                /**
                 * ---(start)-----------(now)-----------(end)-----
                 */
                if (schedule.isOnAir()) {
                    // isOnAir overrides both earlier values, so the on-air schedule ends with
                    // status 2 and onAirIndex keeps the last such index.
                    schedule.status = 2;
                    onAirIndex = i;
                }
            }
        }
        return onAirIndex;
    }

    /**
     * 每隔 3s 刷新聊天消息
     */
    private void startChatPolling() {
        Logger.logInfo("live,startChatMessagesInterval");
        // First tick after 3 seconds, then every 3 seconds on the computation scheduler.
        chatSubscription = rx.Observable.interval(3L, 3L, TimeUnit.SECONDS, rx.schedulers.Schedulers.computation())
                .subscribe(PresenceAction.create(this));
    }

    void onChatTick(Long num) {
        Logger.logInfo("live, 聊天消息，第" + num + "");
        requestChatMessages();
    }

    private void stopChatPolling() {
        Logger.logInfo("live,stopChatMessagesInterval");
        if (chatSubscription != null && !chatSubscription.isUnsubscribed()) {
            chatSubscription.unsubscribe();
            // Same guard reset as stopSchedulesPolling, so a stale pending request does not block
            // chat after the page returns.
            chatRequesting = true;
        }
    }

    private void requestChatMessages() {
        if (!chatRequesting) {
            Logger.logInfo("live, 聊天消息，请求数据,等待上一次请求结果，取消本次请求");
            return;
        }
        chatRequesting = false;
        com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(ApiUrls.liveChatMessagesUrl);
        request.headers("accessToken", accessToken);
        request.params("liveChannelId", String.valueOf(liveChannelId));
        // Without a known last id the msgid parameter is left out entirely rather than sent as -1.
        if (lastMsgId != -1) {
            request.params("msgid", String.valueOf(lastMsgId));
        }
        request.execute(new com.lzy.okgo.callback.AbsCallback<LiveGetChatBean.DataBean>() {
            @Override
            public LiveGetChatBean.DataBean convertSuccess(Response response) throws IOException, JSONException {
                String string = response.body().string();
                LiveGetChatBean.DataBean data = null;
                if (TextUtils.isEmpty(string)) {
                } else {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code", 0);
                    String message = jsonObject.optString("message", "");
                    String json = jsonObject.optString("data", "");
                    if (code == 0) {
                    } else if (code == 20003) {
                        SessionUtils.logout(activity, string);
                        throw new IllegalStateException("" + code + "" + message);
                    } else {
                        throw new IllegalStateException("" + code + "" + message);
                    }
                    data = new com.google.gson.Gson().fromJson(json, LiveGetChatBean.DataBean.class);
                }
                return data;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Logger.logInfo("");
            }

            @Override
            public void onAfter(LiveGetChatBean.DataBean data, Exception e) {
                super.onAfter(data, e);
                chatRequesting = true;
            }

            @Override
            public void onSuccess(LiveGetChatBean.DataBean data, Call call, Response response) {
                Logger.logInfo("live， 请求聊天消息成功");

                // Null data comes only from an empty body, because non-zero codes throw during
                // conversion.
                if (data == null) {
                    Logger.logInfo("live， 请求聊天消息成功,新消息为空");
                } else {
                    List<LiveGetChatBean.DataBean.MessagesBean> messages = data.getMessages();
                    if (null != messages && messages.size() > 0) {
                        saveChatMessages(messages);
                    }
                    /**
                     * 横屏时过滤自己的消息，将他人消息作为弹幕显示
                     */
                    if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                        if (data != null) {
                            livePlayer.addChatDanmakus(filterOwnMessages(chatMessages));
                        }
                    }
                    /**
                     * 非vip频道，或有vip权限时，才分发消息
                     */
                    if (!isVipChannel || playMode == 6) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageListHolder(chatMessages));
                    }
                }
            }
        });
    }

    /**
     * 保存聊天对象
     *
     * @param messages 返回的消息列表
     */
    private void saveChatMessages(List<LiveGetChatBean.DataBean.MessagesBean> messages) {
        // Replaces the list with the new batch. In a VIP channel entries are copied only until the
        // first one that fails the checks below, and otherwise the batch is copied whole.
        chatMessages.clear();
        /**
         * 过滤特权消息
         */
        if (isVipChannel) {
            for (int i = 0; i < messages.size() - 1; i++) {
                if (messages.get(i) == null
                        || messages.get(i).getUser() == null
                        || messages.get(i).getUser().getScreenName() == null
                        || messages.get(i).getUser().getScreenName().contains("")) {
                    break;
                }
                chatMessages.add(messages.get(i));
            }
        } else {
            chatMessages.addAll(messages);
        }
        // For example, kept msgids 41, 42 and 43 set lastMsgId to 43. If nothing is kept,
        // lastMsgId keeps its earlier value and the next poll asks from the same point.
        if (!chatMessages.isEmpty()) {
            lastMsgId = chatMessages.get(chatMessages.size() - 1).getMsgid();
        }
    }

    /**
     * Returns a new list without messages whose sender screen name equals the stored screenName,
     * leaving the input list unchanged.
     */
    private List<LiveGetChatBean.DataBean.MessagesBean> filterOwnMessages(List<LiveGetChatBean.DataBean.MessagesBean> messageList) {
        List<LiveGetChatBean.DataBean.MessagesBean> otherList = new ArrayList<LiveGetChatBean.DataBean.MessagesBean>();
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getUser().getScreenName().equals(screenName)) {
                continue;
            }
            otherList.add(messageList.get(i));
        }
        return otherList;
    }

    /**
     * Sends a chat message. Empty or null text is rejected with a toast before anything is shown
     * or sent, and otherwise the text is echoed locally first and then posted.
     */
    private void onPageVisible(String text) {

        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToast(activity, "消息不能为空");
            return;
        }
        onPageHidden(text);

        Map<String, String> params = new HashMap<String, String>();
        params.put("liveChannelId", liveChannelId + "");
        params.put("message", text);
        final StringBuilder stringBuilder = new StringBuilder();
        Set<String> keys = params.keySet();
        // Builds a form body such as "liveChannelId=12&message=hi+there&". HashMap gives no fixed
        // key order, and each pair ends with '&', including the last.
        for (String key : keys) {
            try {
                stringBuilder.append(URLEncoder.encode(key, "UTF-8")).append("=")
                        .append(URLEncoder.encode(params.get(key), "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 support is guaranteed on every Java platform, so this branch is not
                // expected to run.
                throw new IllegalStateException(e);
            }
        }

        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");

        com.lzy.okgo.request.PostRequest postPbRequest = com.lzy.okgo.OkGo.post(ApiUrls.liveChatMessagesUrl);
        postPbRequest.headers("accessToken", accessToken)
                .upString(stringBuilder.toString(), mediaType)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The send result is parsed only to log its message; the polled chat
                        // brings the message back from the server.
                        ResponseBean responseBean = JsonParser.fromJson(s, ResponseBean.class);
                        Logger.logInfo(responseBean.getMessage());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Logger.logError(e.toString(), "");
                    }
                });
    }

    /**
     * Builds a message flagged as local and as the user's own, with the stored name, level and
     * uid. It replaces chatMessages with this single entry and posts it, so chat subscribers get
     * it without waiting for a poll; the next polled batch replaces the list again.
     */
    private void onPageHidden(String text) {
        LiveGetChatBean.DataBean.MessagesBean bean = new LiveGetChatBean.DataBean.MessagesBean();
        bean.setComMeg(true);
        bean.isLocal = true;
        bean.setBody(text);

        LiveGetChatBean.DataBean.MessagesBean.UserBean user = new LiveGetChatBean.DataBean.MessagesBean.UserBean();
        user.setScreenName(screenName);
        user.setLevel(userLevel);
        user.setUid(uid);
        bean.setUser(user);

        chatMessages.clear();
        chatMessages.add(bean);
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageListHolder(chatMessages));
    }
    //复写 onConfigurationChanged 方法

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The back-to-home button is hidden in landscape and shown again in portrait.
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {// 横屏
            Log.e(logTag, "直播页面横屏了");
            backToGalsarenView.setVisibility(View.GONE);
        } else if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {// 竖屏
            Log.e(logTag, "直播页面竖屏了");
            backToGalsarenView.setVisibility(View.VISIBLE);
        }

        // The countdown margin and the float view's movable bound both depend on orientation, so
        // both are recomputed on every change.
        adjustTimeMargin(newConfig);
        updateDragViewHeight();
    }

    /**
     * The countdown text sits 76 dp from the top in landscape and 4 dp in portrait. Any other
     * orientation keeps the current margin.
     */
    private void adjustTimeMargin(Configuration config) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vipCountDownText.getLayoutParams();
        switch (config.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                layoutParams.topMargin = DensityUtil2.dpToPx(getContext(), 76);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                layoutParams.topMargin = DensityUtil2.dpToPx(getContext(), 4);
                break;

            default:
                break;
        }
        vipCountDownText.setLayoutParams(layoutParams);
    }

    /**
     * 收到节目单后，播放当前直播节目并检查vip权限
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(LiveDataHolder liveDataHolder) {
        // Each on-air schedule is played, its next VIP start is checked, and it becomes
        // currentSchedule with its auth list parsed. When none is on air the player is stopped and
        // the tips panel shown.
        liveSchedules = liveDataHolder.data.getLiveSchedules();

        pendingOnAirCount = liveSchedules.size();
        for (int i = 0; i < liveSchedules.size(); i++) {
            HomeLiveListBean.DataBean.LiveSchedulesBean schedule = liveSchedules.get(i);
            if (schedule.isOnAir()) {
                pendingOnAirCount--;
                playSchedule(schedule);
                // Passes the on-air index so hasUpcomingVip can inspect the schedule that follows
                // it.
                checkNextVip(i);

                /**
                 * 播放器标题
                 */
                if (livePlayer != null)
                    livePlayer.setVideoTitle(schedule.getTitle());

                /**
                 * 判断检查当前节目单备授权列表
                 */
                currentSchedule = schedule;
                authList = schedule.getAuthList();
                authListArray = IdListUtils.parseIdList(authList);
                Logger.logInfo("live, 直播观看：当前节目授权，  mAuthList = " + (TextUtils.isEmpty(authList) ? "" : authList.toString()) + ", mAuthListArray.size = " + authListArray.size());
                Logger.logInfo("live, 直播观看：当前节目名： " + currentSchedule.getTitle());

                Logger.logInfo("live, vip专享直播,获取直播节目后，检查当前直播节目vip权限");
                // checkVipPlay returns true for a VIP channel and has already started or stopped
                // playback itself. For an ordinary channel it returns false, and playback starts
                // here if it is not running.
                if (!checkVipPlay(currentSchedule) && !livePlayer.isPlaying()) {
                    livePlayer.startPlayback();
                }
            }
        }
        // No schedule was on air. Chat subscribers are told the channel is not VIP, flvUrl is
        // cleared, and unless casting the tips panel replaces a playing stream.
        if (pendingOnAirCount == liveSchedules.size()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new IndexFlagHolder(playMode, false));
            flvUrl = "";
            if (!isScreenCasting) {
                showPlayState(1);
                if (null != livePlayer) {
                    if (livePlayer.livePlayer != null && livePlayer.livePlayer.isPlaying()) {
                        livePlayer.stopPlayback();
                    }
                }
            }
        }
    }

    private void stopVipCountDown() {
        Logger.logInfo("live,stopVipCountDownRefreash");
        vipCountDownText.setVisibility(View.GONE);
        // The text is always hidden, but the flag is cleared only when an active subscription is
        // actually stopped.
        if (vipCountDownSubscription != null && !vipCountDownSubscription.isUnsubscribed()) {
            vipCountDownSubscription.unsubscribe();
            vipCountingDown = false;
        }
    }

    private void startVipCountDown() {
        Logger.logInfo("live,startVipCountDownRefreash");
        vipCountDownText.setVisibility(View.VISIBLE);
        vipCountingDown = true;
        // Seconds left until the VIP start, from the phone clock. For example, vipStartTime 5000
        // with now 4880 gives 120.
        vipCountDown = vipStartTime - com.blankj.utilcode.utils.TimeUtils.getNowTimeMills() / 1000;
        // An initial delay of 0 makes the first tick immediate. Ticks arrive on the main thread,
        // so tickVipCountDown can update the text directly.
        vipCountDownSubscription = rx.Observable.interval(0L, 1L, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(CountAction.create(this));
    }

    void onVipCountTick(Long num) {
        tickVipCountDown();
    }

    /**
     * Decrements before showing, so the first tick already shows one less. With 3 seconds left the
     * ticks show 2 and 1, and the third tick reaches 0 and stops the countdown.
     */
    private void tickVipCountDown() {
        vipCountDown--;
        if (vipCountDown <= 0) {
            stopVipCountDown();
        } else {
            Logger.logInfo("" + vipCountDown);
            vipCountDownText.setText("" + TimeUtils.formatMinutesSeconds(vipCountDown));
        }
    }

    private void checkNextVip(int index) {
        // A countdown already running is left alone, so repeated schedule polls keep its value
        // instead of restarting it.
        if (!hasUpcomingVip(index)) {
            stopVipCountDown();
        } else {
            if (!vipCountingDown) {
                startVipCountDown();
            }
        }
    }

    /**
     * 下一个节目是否需要倒计时，且在 30 分钟内开始
     *
     * @param index 当前播放节目在整个节目列表中的位置
     */
    private boolean hasUpcomingVip(int index) {
        // Returns false without a current index, for an empty list, or when the current schedule
        // is the last one. The next schedule must have countDown equal to 1, and its start is
        // stored in vipStartTime even when the result is false. For example, a start 1500 s away
        // gives true and 2000 s gives false; a start already passed also gives true.
        if (index == -1) return false;

        if (liveSchedules == null || liveSchedules.size() == 0)
            return false;
        if (index >= liveSchedules.size() - 1)
            return false;
        HomeLiveListBean.DataBean.LiveSchedulesBean schedule = liveSchedules.get(index + 1);
        if (schedule.getCountDown() != 1)
            return false;

        vipStartTime = schedule.getStartTime();
        com.orhanobut.logger.Logger.t("vip time").d("server = " + vipStartTime + ", phone = " + com.blankj.utilcode.utils.TimeUtils.getNowTimeMills() / 1000);
        return schedule.getStartTime() - com.blankj.utilcode.utils.TimeUtils.getNowTimeMills() / 1000 <= 1800;
    }

    /**
     * 播放节目
     * 播放器
     *
     * @param schedule
     */
    private void playSchedule(HomeLiveListBean.DataBean.LiveSchedulesBean schedule) {
        // Restarts the player only when the schedule's FLV URL changes. An empty URL shows the
        // tips panel instead of opening a stream.
        if (isScreenCasting) {
            return;
        }

        /**
         * url 判断
         */
        if (!schedule.getQcFlvUrl().equals(flvUrl)) {
            flvUrl = schedule.getQcFlvUrl();
            if (TextUtils.isEmpty(flvUrl)) {
                showPlayState(1);
            } else {
                livePlayer.setPlayUrl(flvUrl, 1);
                // The HLS, FLV and RTMP URLs are passed together, after the FLV URL is set as the
                // main one.
                livePlayer.setPlayUrls(new String[]{schedule.getQcHlsUrl(), schedule.getQcFlvUrl(), schedule.getQcRtmpUrl()}, 1);
                livePlayer.stopPlayback();
                Logger.logInfo("live, 处理url后进行播放");
                livePlayer.startPlayback();
                // Checked right after startPlayback. If the player does not report playing at that
                // moment the error panel is shown, and onPlayStarted later switches back to the
                // player.
                if (!livePlayer.livePlayer.isPlaying()) {
                    showPlayState(3);
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(TextHolder textHolder) {
        // Text posted on the bus by chat input takes the same send path as player danmaku.
        onPageVisible(textHolder.text);

    }

    /**
     * 界面
     * 提交状态
     *
     * @param schedule
     */
    private boolean checkVipPlay(HomeLiveListBean.DataBean.LiveSchedulesBean schedule) {
        // Returns true exactly when the current auth list is non-empty, meaning a VIP channel
        // whose playback was decided here; casting or a null schedule returns false. Each path
        // that gets past the first check posts an IndexFlagHolder with the current playMode.
        if (isScreenCasting || schedule == null) {
            return false;
        }
        if (TextUtils.isEmpty(authList)) {
            isVipChannel = false;

            /**
             * 播放器标题
             */
            if (livePlayer != null)
                livePlayer.setVideoTitle(schedule.getTitle());
            org.greenrobot.eventbus.EventBus.getDefault().post(new IndexFlagHolder(playMode, isVipChannel));
            return false;
        } else {
            isVipChannel = true;

            /**
             * 播放器标题
             */
            if (livePlayer != null)
                livePlayer.setVideoTitle(schedule.getTitle());
            // States 0, 5 and 6 allow playback and start it if it is idle. States 1 and 2 show the
            // gold VIP panel and stop the stream.
            switch (getVipState(schedule)) {
                case 0:
                case 5:
                case 6:
                    if (!livePlayer.livePlayer.isPlaying()) {
                        showPlayState(0);
                        Logger.logInfo("live, 检查vip权限后开始播放");
                        livePlayer.startPlayback();
                    }
                    break;
                case 1:
                case 2:
                    showPlayState(5);
                    livePlayer.stopPlayback();
                    break;
                default:
                    break;
            }

            org.greenrobot.eventbus.EventBus.getDefault().post(new IndexFlagHolder(playMode, isVipChannel));
            return true;
        }
    }

    private int getVipState(HomeLiveListBean.DataBean.LiveSchedulesBean curSchedule) {
        // Casting skips all checks with state 5, which checkVipPlay treats as playable.
        if (isScreenCasting) {
            return 5;
        }

        int startTime = curSchedule.getStartTime();
        int endTime = curSchedule.getEndTime();
        /**
         * now
         */
        long currentTimestamp = com.blankj.utilcode.utils.TimeUtils.getNowTimeMills() / 1000;
        // Outside the schedule's window the answer is 0 without touching playMode, which keeps its
        // previous value.
        if (currentTimestamp < startTime || currentTimestamp > endTime) {
            return 0;
        }

        /**
         * 没有登录
         * 提示授权登录
         */
        if (!isLogin) {
            playMode = 1;
            return 1;
        }

        /**
         * 登陆后，观看非vip直播频道
         * 提示非特殊权限
         */
        if (!isVip || TextUtils.isEmpty(groupId)) {
            // Before the VIP-status response groupId is null, so logged-in users resolve to 2 here
            // and groupIdList is never read while still null.
            playMode = 2;
            return 2;
        }

        /**
         * 登陆后对vip直播频道进行授权(服务器验证授权状态)，授权返回播放
         */
        for (int i = 0; i < groupIdList.size(); i++) {
            if (authListArray.contains(groupIdList.get(i))) {
                playMode = 6;
                return 6;
            }
        }

        /**
         * 登录后不包含vip权限
         * 提示需要特殊权限
         */
        playMode = 2;
        return 2;
    }

    /**
     * 查询vip状态
     *
     * @return 始终返回 false
     */
    private boolean requestVipStatus() {
        // Fills isVip, groupId and groupIdList asynchronously; the boolean returned here does not
        // reflect the response.
        com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(ApiUrls.liveVipUrl);
        request.headers("accessToken", accessToken);
        request.execute(new com.lzy.okgo.callback.AbsCallback<QueryVipStatusBean.DataBean>() {
            @Override
            public QueryVipStatusBean.DataBean convertSuccess(Response response) throws IOException, JSONException {
                String string = response.body().string();
                QueryVipStatusBean.DataBean data = null;
                if (TextUtils.isEmpty(string)) {
                } else {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code", 0);
                    String message = jsonObject.optString("message", "");
                    String json = jsonObject.optString("data", "");
                    if (code == 0) {
                    } else if (code == 30000) {
                        // Code 30000 is handed to SessionUtils on the UI thread with the raw body,
                        // then thrown like any other non-zero code.
                        activity.runOnUiThread(() -> SessionUtils.handleTokenExpired(activity, string));
                        throw new IllegalStateException("" + code + "" + message);
                    } else {
                        throw new IllegalStateException("" + code + "" + message);
                    }
                    data = new com.google.gson.Gson().fromJson(json, QueryVipStatusBean.DataBean.class);
                }
                return data;
            }

            @Override
            public void onSuccess(QueryVipStatusBean.DataBean data, Call call, Response response) {
                // An empty body leaves the earlier VIP values in place.
                if (data == null) return;
                isVip = data.isVip();
                groupId = data.getGroupId();
                groupIdList = IdListUtils.parseIdList(groupId);
                Logger.logInfo("直播观看：查询vip状态成功， isVip = " + isVip + ", mGroupId = " + (TextUtils.isEmpty(groupId) ? null : groupId)
                        + ", mGroupIdArray.size = " + groupIdList.size());
            }

        });
        return false;
    }

    final void setupPlayer() {
        // Re-initializes the player on each call, which happens after every successful channel
        // request.
        initPlayer();
    }

    /**
     * Shows one of four views: 0 for the player, 1 for tips, 3 for the error panel and 5 for the
     * gold VIP panel. States 1, 3 and 5 also force portrait when the screen is in landscape.
     */
    private void showPlayState(int state) {
        if (isScreenCasting) {
            // While casting every request is treated as 0, so the player view stays visible.
            state = 0;
        }
        switch (state) {
            case 0:
                livePlayer.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.GONE);
                goldVipLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case 1:
                if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                    mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                tipsLayout.setVisibility(View.VISIBLE);
                goldVipLayout.setVisibility(View.GONE);
                livePlayer.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;

            case 3:
                if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                    mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                errorLayout.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.GONE);
                goldVipLayout.setVisibility(View.GONE);
                livePlayer.setVisibility(View.GONE);
                break;
            case 5:
                if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                    mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                goldVipLayout.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.GONE);
                livePlayer.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            // Other values, such as 2 or 4, change nothing.
            default:
                break;
        }
    }

    private void showScheduleDialog() {
        // Nothing is shown until a schedule event has filled liveSchedules; an empty list gives a
        // toast instead.
        if (liveSchedules == null || liveSchedules.size() == 0) {
            ToastUtils.showShortToast(getContext(), "节目为空，请稍后再试");
        } else {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialoge_live_schedile, null);
            scheduleDialog = new Dialog(activity, R.style.MyDialog);
            scheduleDialog.setCancelable(true);
            if (scheduleDialog.getWindow() != null) {
                // On API 19 and below the dialog window is given the system-alert type.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    scheduleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                scheduleDialog.getWindow().setContentView(linearLayout);
                WindowManager.LayoutParams lp = scheduleDialog.getWindow().getAttributes();
                // The dialog takes 70% of each screen dimension; for example, 1080×1920 pixels
                // gives 756×1344.
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
                lp.height = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.7);
                scheduleDialog.getWindow().setAttributes(lp);
            }
            scheduleDialog.show();

            TextView titleTextView = (TextView) linearLayout.findViewById(R.id.dialog_live_schedule_title);
            // The title is the first schedule's start time, formatted by TimeUtils.
            titleTextView.setText(TimeUtils.formatTimeDefault(liveSchedules.get(0).getStartTime()) + "");
            RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.dialog_live_schedule_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new LiveScheduleDialogAdapter(liveSchedules));
            scheduleCloseView = (ImageView) linearLayout.findViewById(R.id.dialog_live_schedule_close);
            // The close button's listener comes from ClickHandler.create with this fragment.
            scheduleCloseView.setOnClickListener(ClickHandler.create(this));
        }
    }

    /**
     * Dismisses the dialog most recently created by showScheduleDialog; the clicked view is
     * ignored.
     */
    void closeScheduleDialog(View view) {
        scheduleDialog.dismiss();
    }
}
