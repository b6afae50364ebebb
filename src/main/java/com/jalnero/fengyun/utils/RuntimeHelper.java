package com.jalnero.fengyun.utils;

/**
 * Process-wide state of the running app: the boot config's server URL and app key, the login
 * flag, the last touch position and a few one-time flags.
 */
public class RuntimeHelper {

    private static final RuntimeHelper INSTANCE = new RuntimeHelper();

    private String url;
    private String appkey;
    private boolean isLogin;
    private float x;
    private float y;
    private boolean isRegister;
    private boolean isShowActivity;
    private boolean isShowRedTask;
    private int statisticsID;

    private RuntimeHelper() {
    }

    public static RuntimeHelper getInstance() {
        return INSTANCE;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Records the last touch position, sent as xsign/ysign with the tracked requests.
     */
    public void setTouch(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    public boolean isShowActivity() {
        return isShowActivity;
    }

    public void setShowActivity(boolean isShowActivity) {
        this.isShowActivity = isShowActivity;
    }

    public void setIsShowRedTask(boolean isShowRedTask) {
        this.isShowRedTask = isShowRedTask;
    }

    public int getStatisticsID() {
        return statisticsID;
    }

    public void setStatisticsID(int statisticsID) {
        this.statisticsID = statisticsID;
    }
}
