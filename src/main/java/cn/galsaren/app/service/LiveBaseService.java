/*
 * Polls a live channel's programme schedule and broadcasts what it finds over the default
 * EventBus. Starting the service posts IntHolder(1), which its own subscriber turns into a
 * two-minute Rx interval. IntHolder(0) forces one fetch, and IntHolder(2), posted from onDestroy,
 * cancels the interval. Each fetch is one chain: read the channel id, load that channel's
 * schedules, cache up to 30 of them and find the one on air. If that programme has an auth list,
 * the chain then queries the user's VIP status and computes an auth code. Results go out as
 * LiveRoomHolder events tagged by type, and isFetching keeps chains from overlapping.
 */
package cn.galsaren.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.live.holder.IntHolder;
import cn.galsaren.app.model.live.holder.LiveRoomHolder;
import cn.galsaren.app.util.IdListUtils;
import cn.galsaren.app.util.Logger;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.live.HomeLiveListBean;
import cn.galsaren.app.bean.live.LiveChannelIdBean;
import cn.galsaren.app.bean.live.QueryVipStatusBean;

import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LiveBaseService extends Service {
	private static String LOG_TAG = "LiveBaseService";

	/**
	 * Stays -1 until a channel response arrives, then holds the first channel's id, which is
	 * appended to the schedules URL.
	 */
	private int channelId = -1;
	// true while no fetch is in progress
	private boolean isFetching;
	/**
	 * Starts at -1. It is set to 0 when the current programme has no auth list, and otherwise to
	 * the code from computeAuthState or -1. It is sent as currentIndex in events 1, 4, 5 and 6.
	 */
	private Integer authState;
	/**
	 * Server time from the channel response; it is the reference for each cached schedule's day
	 * and status.
	 */
	private int nowTime;
	/**
	 * Index in the cached list of the programme on air, or -1; every event carries it as
	 * startIndex.
	 */
	private int onAirIndex;
	/**
	 * Fresh copy built by cacheSchedules with at most 30 entries; set to null when a response
	 * lists no schedules.
	 */
	private HomeLiveListBean.DataBean liveSchedulesData;
	private HomeLiveListBean.DataBean.LiveSchedulesBean currentSchedule;

	private ArrayList<Integer> authIds;
	private ArrayList<Integer> currentAuthIds;
	/**
	 * Created in onCreate on the "login" preferences file; it is read only inside the fetch chain,
	 * after onCreate.
	 */
	private SPUtils spUtils;
	private boolean isLogin;
	private String accessToken;
	private String groupId;
	private boolean isVip;

	/**
	 * Non-null while the interval runs; startSchedules checks it so a second start makes no second
	 * interval.
	 */
	private Subscription schedulesSubscription;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	/**
	 * Built once from the first context passed in and reused afterwards, so stopService addresses
	 * the same component that startService did.
	 */
	private static Intent serviceIntent = null;

	public LiveBaseService() {
		super();
		onAirIndex = -1;
		authState = -1;
		// Starting true lets the first fetch run.
		isFetching = true;
	}

	/**
	 * Each start runs onStartCommand again, which posts 1 again; startSchedules ignores that while
	 * an interval exists.
	 */
	public static void setServiceRunning(boolean isRunning, Context context) {
		if (serviceIntent == null) {
			synchronized (LiveBaseService.class) {
				if (serviceIntent == null) {
					serviceIntent = new Intent(context, LiveBaseService.class);
				}
			}
		}
		if (isRunning) {

			context.startService(serviceIntent);
			Logger.logInfo(LOG_TAG, "start LiveBaseService");
		} else {
			context.stopService(serviceIntent);
			Logger.logInfo(LOG_TAG, "stop LiveBaseService");

		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		spUtils = new SPUtils(this, "login");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on every start, and EventBus throws when the same subscriber
		// registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		Logger.logInfo(LOG_TAG, "onStartCommand，开始轮询节目");
		// Delivered synchronously to this service's own subscriber, which starts polling.
		postEvent(1);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Posted before unregistering, so the own subscriber still receives it and cancels the
		// interval.
		postEvent(2);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		Logger.logInfo(LOG_TAG, "");
		super.onDestroy();
	}


	/**
	 * Static, so any component can post 0, 1 or 2 to drive a running service.
	 */
	public static void postEvent(int arg) {
		EventBus.getDefault().post(new IntHolder(arg));
	}

	/**
	 * Every event carries its type in endIndex and onAirIndex in startIndex. Types 0, 4 and 5 add
	 * the schedule list, types 1, 3 and 6 add the current schedule, and types 1, 4, 5 and 6 add
	 * authState. Types without a case post nothing.
	 */
	public void sendLiveEvent(final int type) {
		final LiveRoomHolder holder = new LiveRoomHolder();
		holder.endIndex = type;
		holder.startIndex = onAirIndex;
		switch (type) {
			case 0:
				holder.data = liveSchedulesData;
				EventBus.getDefault().post(holder);
				break;
			case 1:
				holder.currentIndex = authState;
				holder.schedule = currentSchedule;
				EventBus.getDefault().post(holder);
				break;
			case 3:
				holder.schedule = currentSchedule;
				EventBus.getDefault().post(holder);
				break;
			case 4:
				holder.currentIndex = authState;
				holder.data = liveSchedulesData;
				EventBus.getDefault().post(holder);
				break;
			case 5:
				holder.currentIndex = authState;
				holder.data = liveSchedulesData;
				EventBus.getDefault().post(holder);
				break;
			case 6:
				holder.currentIndex = authState;
				holder.schedule = currentSchedule;
				EventBus.getDefault().post(holder);
				break;
		}
	}

	/**
	 * With the default thread mode this runs on the posting thread; values other than 0, 1 and 2
	 * are ignored.
	 */
	@Subscribe
	public void onEventMainThread(IntHolder event) {
		switch (event.value) {
			case 0:
				Logger.logInfo(LOG_TAG, "收到立即查询的通知");
				fetchSchedules();
				break;
			case 1:
				Logger.logInfo(LOG_TAG, "收到开始轮询的通知");
				startSchedules();
				break;
			case 2:
				Logger.logInfo(LOG_TAG, "收到停止轮询的通知");
				stopSchedules();
				break;

		}
	}

	private void startSchedules() {
		if (schedulesSubscription != null) {
			Logger.logInfo(LOG_TAG, "节目轮询已存在，不再创建");
		} else {
			Logger.logInfo("live,startSchedulesInterval");
			// The zero initial delay makes the first tick fire at once on a computation thread,
			// then every two minutes; each tick runs fetchSchedules on that thread.
			schedulesSubscription =
					Observable.interval(0L, 2L, TimeUnit.MINUTES, Schedulers.computation())
							.subscribe(this::onPollTick);
		}
	}

	private void onPollTick(Long aLong) {
		Logger.logInfo(LOG_TAG, "" + aLong + "");
		fetchSchedules();
	}

	private void stopSchedules() {
		Logger.logInfo("live,stopSchedulesInterval");
		if (schedulesSubscription != null && !schedulesSubscription.isUnsubscribed()) {
			schedulesSubscription.unsubscribe();
			// Clearing the field lets a later start create a new interval.
			schedulesSubscription = null;
		}
	}


	private void fetchSchedules() {
		// Returns at once while a chain is in progress; every path that ends a chain sets
		// isFetching back to true.
		if (!isFetching) {
			Logger.logInfo(LOG_TAG, "");
			return;
		} else {
			isFetching = false;
		}
		String urlChannelId = ApiUrls.liveChannelIdUrl;
		final com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(urlChannelId);
		Logger.logInfo(LOG_TAG, "");


		// Nothing is requested until subscribe at the end of the chain; each request then blocks
		// on a computation thread.
		fetchObservable(request, LiveChannelIdBean.DataBean.class)
				.flatMap(new Func1<LiveChannelIdBean.DataBean, Observable<HomeLiveListBean.DataBean>>() {
					@Override
					public Observable<HomeLiveListBean.DataBean> call(LiveChannelIdBean.DataBean dataBean) {
						Observable<HomeLiveListBean.DataBean> observable;
						Logger.logInfo(LOG_TAG, "");
						// Only the first channel is used; an empty or missing list sends event 5
						// and frees the flag.
						if (dataBean != null && dataBean.getChannels() != null && !dataBean.getChannels().isEmpty()
								&& dataBean.getChannels().get(0) != null) {
							channelId = dataBean.getChannels().get(0).getChannelId();
							nowTime = dataBean.getNowTime();
							final com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(ApiUrls.liveSchedulesUrl + "" + channelId)
									.params("future", "true");
							observable = fetchObservable(request, HomeLiveListBean.DataBean.class);
							Logger.logInfo(LOG_TAG, "");
						} else {
							Logger.logInfo(LOG_TAG, "获取频道id之后，频道为null");
							isFetching = true;
							observable = null;
							sendLiveEvent(5);
						}
						return observable;

					}
				}).map(new Func1<HomeLiveListBean.DataBean, HomeLiveListBean.DataBean.LiveSchedulesBean>() {
					@Override
					public HomeLiveListBean.DataBean.LiveSchedulesBean call(HomeLiveListBean.DataBean dataBean) {
						HomeLiveListBean.DataBean.LiveSchedulesBean currentSchedule = null;
						Logger.logInfo(LOG_TAG, "");
						// Example: 40 schedules with the fifth on air leaves 30 cached and
						// onAirIndex 4, then events 0 and 3 follow.
						if (dataBean != null && dataBean.getLiveSchedules().size() > 0) {
							// This local shadows the field, but cacheSchedules has already stored
							// the same value in the field.
							int onAirIndex = cacheSchedules(dataBean);
							Logger.logInfo(LOG_TAG, "获取节目之后，发送全部节目");
							// Sent before the on-air check, so subscribers get the list before
							// event 3 or 6.
							sendLiveEvent(0);
							if (onAirIndex != -1) {
								currentSchedule = liveSchedulesData.getLiveSchedules().get(onAirIndex);
								LiveBaseService.this.currentSchedule = currentSchedule;
								sendLiveEvent(3);
								Logger.logInfo(LOG_TAG, "获取节目之后,当前有直播，返回直播节目,发送当前节目");

							} else {
								Logger.logInfo(LOG_TAG, "当前没有直播，当前直播节目置null，发送当前没有直播节目");
								currentSchedule = null;
								LiveBaseService.this.currentSchedule = null;
								sendLiveEvent(6);
							}
						} else {
							Logger.logInfo(LOG_TAG, "没有节目列表，节目列表置null，发送没有直播节目列表");
							liveSchedulesData = null;
							sendLiveEvent(5);
						}
						return currentSchedule;

					}
				}).flatMap(new Func1<HomeLiveListBean.DataBean.LiveSchedulesBean, Observable<QueryVipStatusBean.DataBean>>() {
			@Override
			public Observable<QueryVipStatusBean.DataBean> call(HomeLiveListBean.DataBean.LiveSchedulesBean currentSchedule) {
				Observable<QueryVipStatusBean.DataBean> observable = null;
				Logger.logInfo(LOG_TAG, "======第三步：判断是否要请求用户权限======");
				// With an auth list the chain asks for VIP status. With an empty list it sets
				// authState to 0, sends events 1 and 4 and frees the flag. With no current
				// programme it only frees the flag, since event 6 has already gone out.
				if (currentSchedule != null) {
					if (!TextUtils.isEmpty(currentSchedule.getAuthList())) {
						loadLoginState();
						String urlVip = ApiUrls.liveVipUrl;
						final com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(urlVip)
								.headers("accessToken", accessToken);
						observable = fetchObservable(request, QueryVipStatusBean.DataBean.class);
						Logger.logInfo(LOG_TAG, "");
					} else {
						Logger.logInfo(LOG_TAG, "");
						observable = null;
						LiveBaseService.this.authState = 0;
						sendLiveEvent(1);
						sendLiveEvent(4);
						isFetching = true;
					}
				} else {
					Logger.logInfo(LOG_TAG, "");
					observable = null;
					isFetching = true;
				}
				return observable;
			}
		}).map(new Func1<QueryVipStatusBean.DataBean, Integer>() {

			@Override
			public Integer call(QueryVipStatusBean.DataBean dataBean) {
				Integer auth = -1;
				Logger.logInfo(LOG_TAG, "======第四步：得到用户权限，分析用户权限======");
				// A null value here means the response had a non-zero code or could not be parsed.
				// Auth then stays -1 and the stored login flag is cleared.
				if (dataBean != null) {
					groupId = dataBean.getGroupId();
					isVip = dataBean.isVip();
					authIds = IdListUtils.parseIdList(groupId);
					Logger.logInfo(LOG_TAG, "检查用户观看权限");
					// Uses the field currentSchedule set in the previous step and isLogin from
					// loadLoginState.
					auth = computeAuthState();
				} else {
					saveLoginState(false);
					Logger.logInfo(LOG_TAG, "用户权限请求失败");
					groupId = "";
					isVip = false;
				}

				return auth;
			}
		}).subscribe(new Action1<Integer>() {
			@Override
			public void call(Integer auth) {
				Logger.logInfo(LOG_TAG, "======第五步：subscrible======");
				// Runs on the computation thread, so events 1 and 4 are posted from there.
				LiveBaseService.this.authState = auth;

				Logger.logInfo(LOG_TAG, "已检查权限，发送当前节目+授权,auth = " + auth);

				Logger.logInfo(LOG_TAG, "已检查权限，发送全部节目+授权,auth = " + auth);
				sendLiveEvent(1);
				sendLiveEvent(4);

				isFetching = true;
			}
		});
	}

	/**
	 * Adds the response's own schedule objects to the new list and sets day and status on them. A
	 * start before nowTime + 2 gets status 1 and a later one 3; an on-air schedule gets 2 instead.
	 * For nowTime 100, a start at 101 gives 1 and one at 102 gives 3. If several are on air, the
	 * last one's index is returned.
	 */
	private int cacheSchedules(HomeLiveListBean.DataBean dataBean) {
		onAirIndex = -1;
		liveSchedulesData = new HomeLiveListBean.DataBean();
		liveSchedulesData.setLiveSchedules(new ArrayList<HomeLiveListBean.DataBean.LiveSchedulesBean>());
		liveSchedulesData.nowTime = nowTime;

		int LiveSchedulesSize = dataBean.getLiveSchedules().size();
		int visibleCount = 30;
		for (int i = 0; i < LiveSchedulesSize && i < visibleCount; i++) {
			liveSchedulesData.getLiveSchedules().add(dataBean.getLiveSchedules().get(i));
			HomeLiveListBean.DataBean.LiveSchedulesBean schedule = liveSchedulesData.getLiveSchedules().get(i);
			schedule.day = TimeUtils.daysBetween(nowTime, schedule.getStartTime());
			if (schedule.getStartTime() < nowTime + 2) {
				schedule.status = 1;
			} else {
				schedule.status = 3;
			}
			if (schedule.isOnAir()) {
				schedule.status = 2;
				onAirIndex = i;
			}
		}
		return onAirIndex;
	}

	/**
	 * Gives -1 with no current programme and 1 when not logged in. It gives 6 when the user is VIP
	 * with a non-empty group id and any of those ids is in the programme's auth list, and 2
	 * otherwise. Example: groupId parsing to [3, 7] and authList to [7, 9] gives 6.
	 */
	private int computeAuthState() {
		int auth;
		if (currentSchedule == null) {
			auth = -1;
		} else {
			if (!isLogin) {
				auth = 1;
			} else {
				if (isVip && !TextUtils.isEmpty(groupId)) {
					currentAuthIds = IdListUtils.parseIdList(currentSchedule.getAuthList());
					for (int i = 0; i < authIds.size(); i++) {
						if (currentAuthIds.contains(authIds.get(i))) {
							auth = 6;
							return auth;
						}
					}
					auth = 2;
				} else {
					auth = 2;
				}
			}
		}
		return auth;
	}


	private boolean loadLoginState() {
		isLogin = spUtils.getBoolean("isLogin", false);
		if (isLogin) {
			accessToken = spUtils.getString("accessTokenVip");
		} else {
			accessToken = spUtils.getString("accessTokenVisitor");
		}
		return isLogin;
	}

	private void saveLoginState(boolean login) {
		spUtils.putBoolean("isLogin", login);
	}


	private <T> Observable<T> fetchObservable(final com.lzy.okgo.request.GetRequest request, final Class<T> clazz) {
		// Runs the request when subscribed. A null body completes without an item, so later steps
		// never run; otherwise the parsed value is emitted, even when it is null.
		return Observable.create(new Observable.OnSubscribe<T>() {
			@Override
			public void call(Subscriber<? super T> subscriber) {
				String body = executeBody(request);
				if (body == null) {
					// A request that failed on the network hands nothing on: the shown programmes and the
					// login stay, and the next poll asks again.
					isFetching = true;
					subscriber.onCompleted();
					return;
				}
				subscriber.onNext(parseResponse(body, clazz));
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.computation());
	}

	private String executeBody(com.lzy.okgo.request.GetRequest request) {
		String body = null;
		try {
			// An IOException is printed and leaves body null.
			body = request.execute().body().string();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return body;
	}

	/**
	 * Reads an envelope with code, message and data. Only code 0, which is also the default when
	 * code is absent, yields a value: the message for String.class, or data parsed by Gson
	 * otherwise. An empty body or a code of 1 returns null.
	 */
	private <T> T parseResponse(String s, Class<T> clazz) {
		T t = null;
		if (!TextUtils.isEmpty(s)) {
			try {
				JSONObject response = new JSONObject(s);
				int code = response.optInt("code", 0);
				String msg = response.optString("message", "");
				String rst = response.optString("data", "");
				if (code == 0) {
					if (clazz == String.class) {
						t = (T) msg;
					} else if (clazz != null) {
						t = new Gson().fromJson(rst, clazz);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return t;
	}
}
