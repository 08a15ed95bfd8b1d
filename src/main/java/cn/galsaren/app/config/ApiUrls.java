/*
 * Collects every server endpoint and web page address the app uses as interface constants, each
 * made by appending a fixed path to one of two base addresses read once from ServerConfig.
 * Interface fields are implicitly static and final, so both bases and every derived string are
 * fixed when the interface is first initialised. Changing the environment field or the system
 * property after that has no effect on these values. Entries built on apiBaseUrl point at
 * versioned API resources, and entries built on webBaseUrl point at pages on the web site.
 */
package cn.galsaren.app.config;

/**
 * API 地址配置
 */
public interface ApiUrls {

    // ========== 接口基地址 ==========
    String apiBaseUrl = ServerConfig.getApiBaseUrl();

    // ========== WEB 站点基地址 ==========
    String webBaseUrl = ServerConfig.getWebBaseUrl();

    /**
     * Whether an entry ends in a slash matters when a caller appends to it. choiceInfoAppUrl plus
     * "12" gives a path ending in choiceinfo_app/12, while gjtgAppUrl has no slash, so anything
     * appended joins its last segment directly.
     */
    String gjtgAppUrl = webBaseUrl + "gjtg_app";
    String xxzzAppUrl = webBaseUrl + "xxzz_app";
    String jpgjAppUrl = webBaseUrl + "jpgj_app";
    String choiceInfoAppUrl = webBaseUrl + "choiceinfo_app/";
    String productsUrl = apiBaseUrl + "products";
    /**
     * Entries that end in a slash, such as iaVpUrl, guestsUrl and ordersUrl, are prefixes meant to
     * take an id or a further path segment; the ones without a slash are used as they stand.
     */
    String iaVpUrl = apiBaseUrl + "ia/vp/";
    String guestsUrl = apiBaseUrl + "guests/";
    String liveChatMessagesUrl = apiBaseUrl + "live/chatMessages";
    String liveSchedulesUrl = apiBaseUrl + "live/schedules";
    String liveQqUrl = apiBaseUrl + "live/qq";
    String liveChannelIdUrl = apiBaseUrl + "live/channelId/live";
    String userActivationUrl = apiBaseUrl + "user/activation";
    String productAppUrl = webBaseUrl + "product_app/";
    String productUrl = webBaseUrl + "product/";
    String videoUrl = webBaseUrl + "video/";
    String recommendAppUrl = webBaseUrl + "recommend_app/";
    String authTokenUrl = apiBaseUrl + "authentication/token";
    String userProfileUrl = apiBaseUrl + "user/profile/me";
    String systimeUrl = apiBaseUrl + "systime";
    String authenticationUrl = apiBaseUrl + "authentication";
    String passwordResetUrl = apiBaseUrl + "password/reset";
    String ordersUrl = apiBaseUrl + "orders/";
    String articlesTimelineUrl = apiBaseUrl + "articles/timeline/";
    String informationAppUrl = webBaseUrl + "information_app/";
    String infoTjcjAppUrl = webBaseUrl + "info_tjcj_app/";
    String appTopUrl = apiBaseUrl + "app/top";
    /**
     * These three differ only in the leading segment placed between the v1 base and app/top, so
     * they are three separate endpoints rather than variants of one.
     */
    String app15TopUrl = apiBaseUrl + "15/app/top";
    String app21TopUrl = apiBaseUrl + "21/app/top";
    String videosUrl = apiBaseUrl + "videos/";
    String userExpirationUrl = apiBaseUrl + "user/expiration/";
    String videosTimelineUrl = apiBaseUrl + "videos/timeline/";
    String articlesCjkxAssemblageUrl = apiBaseUrl + "articles/timeline/cjkx/assemblage";
    String userMyCoursesUrl = apiBaseUrl + "user/mycourses";
    String recommendsListUrl = apiBaseUrl + "recommends/list/";
    String courseSchedulesLatestUrl = apiBaseUrl + "course/schedules/latest";
    String recommendsListTodayUrl = apiBaseUrl + "recommends/list/today/";
    String recommendsUrl = apiBaseUrl + "recommends/";
    /**
     * This entry already carries a query string, so any extra parameter must be joined with an
     * ampersand and not a question mark.
     */
    String myOrdersUrl = apiBaseUrl + "orders/me?status=1";
    /**
     * ordersListUrl and ordersUrl name the same path, one without and one with the trailing slash.
     * The first is used as is and the second takes an appended segment.
     */
    String ordersListUrl = apiBaseUrl + "orders";
    String smsUrl = apiBaseUrl + "sms";
    String smsVoiceUrl = apiBaseUrl + "sms/voice";
    String smsAuthenticationUrl = apiBaseUrl + "sms/authentication";
    String paymentsUrl = apiBaseUrl + "payments/";
    String upgradeAndroidUrl = apiBaseUrl + "upgrade/android";
    String registrationUrl = apiBaseUrl + "registration/";
    String liveVipUrl = apiBaseUrl + "live/vip";
    String liveCountsUrl = apiBaseUrl + "live/counts";
    String serviceQqUrl = apiBaseUrl + "service/qq";
    String messagesUrl = apiBaseUrl + "messages";
    String bannersAppOpenUrl = apiBaseUrl + "banners/appopen";
    String bannersAppMyProductUrl = apiBaseUrl + "banners/appMyproduct";
    String articlesListNoGroupUrl = apiBaseUrl + "articles/list/nogroup";
    String videosTimelineNoGroupUrl = apiBaseUrl + "videos/timeline/nogroup";
    String portfoliosUrl = apiBaseUrl + "portfolios/";
    String portfoliosVpUrl = apiBaseUrl + "portfolios/vp/";
    String portfoliosProfitsUrl = apiBaseUrl + "portfolios/profits/";
    String portfoliosTpUrl = apiBaseUrl + "portfolios/tp/";
    String portfoliosPositionUrl = apiBaseUrl + "portfolios/position/";
    String articlesAndVideosRecommendUrl = apiBaseUrl + "articlesnvideos/recommend/";
    String articlesAndVideosTimelineUrl = apiBaseUrl + "articlesnvideos/timeline";
    String archievementAppUrl = webBaseUrl + "archievement_app/";
    String archievementsUrl = webBaseUrl + "archievements/";
    /**
     * These four are complete page addresses under the H5 folder of the web base, not prefixes.
     */
    String mstdPageUrl = webBaseUrl + "H5/mstd.html";
    String fwbzPageUrl = webBaseUrl + "H5/fwbz.html";
    String mxtgPageUrl = webBaseUrl + "H5/mxtg.html";
    String qsgmPageUrl = webBaseUrl + "H5/qsgm.html";
    String quotationsUrl = apiBaseUrl + "quotations";
    String weeklyJournalUrl = apiBaseUrl + "journal/weekly";
    String monthlyJournalUrl = apiBaseUrl + "journal/monthly";
    String choiceInfoTimelineUrl = apiBaseUrl + "choiceinfo/timeline";
    String courseSchedulesUrl = apiBaseUrl + "course/schedules";
    String courseUrl = apiBaseUrl + "course/";
    String jbtdAppUrl = webBaseUrl + "jbtd_app";
    String guestAppUrl = webBaseUrl + "guest_app/";
    String liveSmyAppUrl = webBaseUrl + "live_smy_app/";
    String yhjAppUrl = webBaseUrl + "yhj_app";

}
