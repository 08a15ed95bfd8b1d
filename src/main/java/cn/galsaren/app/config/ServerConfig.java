/*
 * Chooses the base addresses for the API and the web site. A galsaren.server system property, when
 * set, overrides everything and gets web/ or v1/ appended. Otherwise the environment field selects
 * one of three fixed hosts. Both getters read the same inputs, so the two bases always agree on
 * the environment.
 */
package cn.galsaren.app.config;

/**
 * 服务器环境配置
 * 
 * 切换环境只需修改 environment 的值
 */
public class ServerConfig {

    /** 环境标识：1=开发, 2=预发布, 3=正式 */
    private static int environment = 3;

    /**
     * 获取 WEB 站点基地址（H5 页面）
     */
    public static String getWebBaseUrl() {
        if (System.getProperty("galsaren.server") != null) return System.getProperty("galsaren.server") + "web/";
        switch (environment) {
            case 1:
                return "http://192.168.90.206:8080/";
            case 2:
                return "http://prem.webapp.example/";
            case 3:
            // Any environment value other than 1 or 2 falls through to the production address.
            default:
                return "http://m.webapp.example/";
        }
    }

    /**
     * 获取接口基地址
     */
    public static String getApiBaseUrl() {
        if (System.getProperty("galsaren.server") != null) return System.getProperty("galsaren.server") + "v1/";
        switch (environment) {
            case 1:
                return "http://192.168.90.206:8080/v1/";
            case 2:
                return "http://preapi.webapp.example/v1/";
            case 3:
            default:
                return "http://api.webapp.example/v1/";
        }
    }

}
