/*
 * Holds the absolute request addresses that the app's network code uses for its server endpoints,
 * all fixed once when the class is first initialized. A static block picks the root address. It
 * prefers the one held by RuntimeHelper and otherwise uses a built-in host. Every endpoint
 * constant after it is that root plus a path and query string. A few other constants are complete
 * literal addresses that ignore the runtime root. The concatenated fields are computed during
 * class initialization, so they reflect whatever RuntimeHelper returns at that moment and never
 * change afterwards.
 */
package com.jalnero.fengyun.http;

import android.text.TextUtils;

import com.jalnero.fengyun.utils.RuntimeHelper;

/**
 * 描述: 网址地址常量存放处
 */
public class HttpConstant {
    // 接口根地址，优先使用运行时配置的地址
    private static String BASE_URL;
    static {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing runtime address falls
        // through to the built-in host instead of producing "null" prefixes. getUrl is called
        // twice, once for the test and once for the assignment, and the value kept is the one from
        // the second call.
        if(!TextUtils.isEmpty(RuntimeHelper.getInstance().getUrl())){
            // The configured root is used as is. Every path below starts with "/", so a root
            // ending in "/" yields a doubled slash: root "R/" plus "/index/index.php?..." gives
            // "R//index/index.php?...".
            BASE_URL = RuntimeHelper.getInstance().getUrl();

        }else{
            // The fallback has no trailing slash, matching the leading "/" on each path. This
            // block must stay above the field declarations because static initializers run in
            // textual order. If the constants came first they would read BASE_URL while it is
            // still null and become "null/index/index.php?...".
            BASE_URL = "http://api.newsapp.example";

        }
    }
    /**
     * Fields built only from literals, like this one and the page addresses below it, are
     * compile-time constants. The Java compiler copies their values into the classes that use
     * them, so reading them neither initializes this class nor consults RuntimeHelper. They keep
     * this host even when a runtime root is configured. This one ends with "/", unlike BASE_URL.
     */
    public static final String INVARIANT_URL = "http://api.newsapp.example/";
    /**
     * Uses the same c/m/a query layout as the endpoints below, but is built on the literal host
     * rather than BASE_URL, so runtime configuration does not move it.
     */
    public static final String START_URL = "http://api.newsapp.example/index/index.php?c=index&m=other&a=web_data";
    /**
     * Unlike the other BASE_URL endpoints, this path has no "/index" segment and goes straight to
     * "/index.php" under the root. It is not a compile-time constant, so reading it from another
     * class triggers the static block and its RuntimeHelper lookup.
     */
    public static final String SHARE_WEIXIN = BASE_URL + "/index.php?c=index&m=other&a=fximg";//获取分享的内容
    public static final String HELP = "http://api.newsapp.example/help.html";//帮助中心
    public static final String RULE = "http://api.newsapp.example/zfgz.html";//赚钱规则
    public static final String REGISTER_TREATY = "http://api.newsapp.example/agreement.html";//注册协议
    public static final String ABOUT = "http://api.newsapp.example/about.html";//关于我们
    public static final String MAKE_MONEY = "http://api.newsapp.example/money.html";//赚钱页面
    public static final String MONEY_DETAIL = "http://api.newsapp.example/gold.html";//金币详情页面
    /**
     * Each endpoint is the root plus "/index/index.php" and a query in which the m value selects
     * the server module and the a value selects the action. With a root R, this one resolves to R
     * + "/index/index.php?c=index&m=userOther&a=updateVersionNew".
     */
    public static final String UPDATE_VERSION_NEW = BASE_URL + "/index/index.php?c=index&m=userOther&a=updateVersionNew";//APP升级检测新
    public static final String REGISTER = BASE_URL + "/index/index.php?c=index&m=memberLevel&a=app_register";//注册页面提交注册网址
    public static final String SEND_MOBILE_CODE = BASE_URL + "/index/index.php?c=index&m=user&a=send_mobile_code";//注册页面发送验证码
    public static final String LOGIN = BASE_URL + "/index/index.php?c=index&m=user&a=new_login";//登录页面点击登录
    public static final String FORGET_PASSWORD_SEND_CODE = BASE_URL + "/index/index.php?c=index&m=user&a=forget_password";//忘记密码页面发送验证码
    public static final String FORGET_PASSWORD = BASE_URL + "/index/index.php?c=index&m=user&a=update_password";//忘记密码页面
    public static final String GET_ADDRESS = BASE_URL + "/index/index.php?c=index&m=user&a=get_address";//获取提现页面地址
    public static final String SET_ADDRESS = BASE_URL + "/index/index.php?c=index&m=user&a=address";//设置提现页面地址
    public static final String UPLOAD_HEAD = BASE_URL + "/index/index.php?c=index&m=user&a=upload_pic";//上传头像
    public static final String UPDATA_USER = BASE_URL + "/index/index.php?c=index&m=user&a=update_user";//更新用户信息
    public static final String PERSONAL = BASE_URL + "/index/index.php?c=index&m=userIndex&a=indexNew";//获取个人信息
    public static final String INVITE_CODE = BASE_URL + "/index/index.php?c=index&m=index&a=invite";//获取邀请码和分享的网页和详细内容
    public static final String SEARCH = BASE_URL + "/index/index.php?c=index&m=userArticle&a=search";//搜索框搜索
    public static final String FINDOUT = BASE_URL + "/index/index.php?c=index&m=userArticle&a=findout";//搜索框热门搜索词
    public static final String INTERESTS = BASE_URL + "/index/index.php?c=index&m=article&a=interests";//兴趣选择页面
    public static final String ADD_INTEREST = BASE_URL + "/index/index.php?c=index&m=article&a=add_interest";//注册成功选择兴趣和兴趣页面
    public static final String DEL_INTEREST = BASE_URL + "/index/index.php?c=index&m=article&a=del_interest";//兴趣页面删除兴趣
    public static final String MY_INTERESTS = BASE_URL + "/index/index.php?c=index&m=article&a=my_interests";//我的兴趣
    public static final String RANK_LIST = BASE_URL + "/index/index.php?c=index&m=rank&a=rank_list";//赚钱排行榜
    public static final String NOTICE_LIST = BASE_URL + "/index/index.php?c=index&m=userArticle&a=notice_list";//频道上方轮询内容
    public static final String CHANNELS = BASE_URL + "/index/index.php?c=index&m=user&a=channels";//频道
    public static final String MY_CHANNELS = BASE_URL + "/index/index.php?c=index&m=user&a=my_channels";//我的频道
    public static final String UPDATE_CHANNEL = BASE_URL + "/index/index.php?c=index&m=user&a=update_channel";//更新频道
    /**
     * ARTICLE_LIST and NEW_NEW_ARTICLE_LIST share the action article_list but differ in module
     * (article versus userArticle), so they are different requests.
     */
    public static final String ARTICLE_LIST = BASE_URL + "/index/index.php?c=index&m=article&a=article_list";
    public static final String NEW_NEW_ARTICLE_LIST = BASE_URL + "/index/index.php?c=index&m=userArticle&a=article_list";
    public static final String FEEDBACK = BASE_URL + "/index/index.php?c=index&m=index&a=feedback";//意见反馈
    public static final String SIGN = BASE_URL + "/index/index.php?c=index&m=memberLevel&a=sign";//点击签到
    public static final String USERINFO = BASE_URL + "/index/index.php?c=index&m=rank&a=userinfo";//签到排行榜
    public static final String SIGN_HISTORY = BASE_URL + "/index/index.php?c=index&m=index&a=sign_history";//签到历史记录
    public static final String NOTICE_SIGN = BASE_URL + "/index/index.php?c=index&m=notice&a=notice_sign";//签到站内广播
    public static final String NEWS_SYSTEM = BASE_URL + "/index/index.php?c=index&m=notify&a=pullAnnounce_new";//系统消息
    public static final String NEWS_SYSTEM_DETAIL = BASE_URL + "/index/index.php?c=index&m=notify&a=announceDetail";//系统公告详情
    public static final String NEWS_REPLY = BASE_URL + "/index/index.php?c=index&m=notify&a=getMessage_news";//回复和@
    public static final String ALIPAY_WITHDRAW = BASE_URL + "/index/index.php?c=index&m=index&a=ex_money";//提现到支付宝
    /**
     * COLLECTION, ADD_COLLECT and DEL_COLLECT use three different module/action pairs
     * (userArticle/collection, index/add_collect, index/del_collect), so changing one of them does
     * not affect the others.
     */
    public static final String COLLECTION = BASE_URL + "/index/index.php?c=index&m=userArticle&a=collection";//个人中心文章等详情页点击收藏图片
    public static final String ADD_COLLECT = BASE_URL + "/index/index.php?c=index&m=index&a=add_collect";//文章收藏
    public static final String DEL_COLLECT = BASE_URL + "/index/index.php?c=index&m=index&a=del_collect";//删除文章收藏
    public static final String INCOME_ALL = BASE_URL + "/index/index.php?c=index&m=user&a=get_my_score_info";//赚钱详情总界面
    public static final String INCOME_HISTORY = BASE_URL + "/index/index.php?c=index&m=user&a=get_my_score_history";//赚钱详情历史记录
    public static final String EXCHANGESUCCESS = BASE_URL + "/index/index.php?c=index&m=index&a=prizelist";//兑换成功轮播
    public static final String EXPRIZE = BASE_URL + "/index/index.php?c=index&m=index&a=exprize";//提现兑换请求
    public static final String EXHISTORY = BASE_URL + "/index/index.php?c=index&m=user&a=exchange_history_new";//提现兑换历史记录
    public static final String NOT_CARE = BASE_URL + "/index/index.php?c=index&m=notice&a=not_care";//取消关注
    public static final String SHARE_LIST = BASE_URL + "/index/index.php?c=index&m=userArticle&a=share_list";//我的分享
    public static final String COLLECTION_LIST = BASE_URL + "/index/index.php?c=index&m=userArticle&a=collection_list";//我的收藏
    public static final String COMMENT_LIST = BASE_URL + "/index/index.php?c=index&m=userArticle&a=comment_list";//我的评论
    public static final String LAUNCH = BASE_URL + "/index/index.php?c=index&m=index&a=launch";//闪屏
    public static final String COMMENTS = BASE_URL + "/index/index.php?c=index&m=notify&a=comments";//评论和点赞列表
    public static final String CREATEMESSAGE = BASE_URL + "/index/index.php?c=index&m=notify&a=createMessage";//评论发送
    public static final String THUMBSUP = BASE_URL + "/index/index.php?c=index&m=memberLevel&a=thumbsUp";//点赞
    public static final String MYTASKCENTER = BASE_URL + "/index/index.php?c=index&m=userSign&a=mine_task_center";//任务中心
    public static final String INVITE_LINK = BASE_URL + "/index/index.php?c=index&m=index&a=invite_link";//邀请链接详情
    public static final String USER_SHARE_NEW = BASE_URL + "/index/index.php?c=index&m=userArticle&a=user_share_new";//分享列表(赚钱快讯页面)
    public static final String GET_NOTICE_INFO_NEW = BASE_URL + "/index/index.php?c=index&m=userArticle&a=get_notice_info_new";//通知公告
    public static final String JB_TYPE = BASE_URL + "/index/index.php?c=index&m=index&a=jb_type";//金币兑换类型获取
    public static final String NEW_ZFB_MONEY = BASE_URL + "/index/index.php?c=index&m=memberLevel&a=newZfbMoney";//支付宝提现
    public static final String INVITE_INFO = BASE_URL + "/index/index.php?c=index&m=index&a=new_invite_info";//新邀请详情
    public static final String ARTICLE_OTHER_DETAIL = BASE_URL + "/index/index.php?c=index&m=article&a=article_other_detail";//关注微信公众号文章内容详情
    public static final String SHARE_ARTICLE = BASE_URL + "/index/index.php?c=index&m=index&a=share_article";//点击立即布置任务
    public static final String READ_HISTORY = BASE_URL + "/index/index.php?c=index&m=user&a=read_record";//阅读记录
    public static final String QQ_GROUP = BASE_URL + "/index/index.php?c=index&m=other&a=qq_group";//QQ群
    /**
     * Holds the same string as NEW_USER_TASK_STATUS on the next line; both names resolve to the
     * new_user_task_status action in the user module.
     */
    public static final String NOVICETASK = BASE_URL + "/index/index.php?c=index&m=user&a=new_user_task_status";//新手任务
    public static final String NEW_USER_TASK_STATUS = BASE_URL + "/index/index.php?c=index&m=user&a=new_user_task_status";//新手任务
    public static final String NEW_USER_TASK = BASE_URL + "/index/index.php?c=index&m=user&a=news_user_task";//新手任务验证修改资料
    public static final String NEW_TASK_MONEY = BASE_URL + "/index/index.php?c=index&m=user&a=new_task_money";//新手任务奖励领取
    public static final String NEW_USER_TASK_SHARE = BASE_URL + "/index/index.php?c=index&m=user&a=new_user_task_share";//新手任务分享
    public static final String INTO_APP = BASE_URL + "/index/index.php?c=index&m=user&a=into_app";//进入应用信息
    public static final String OUT_APP = BASE_URL + "/index/index.php?c=index&m=user&a=out_app";//离开应用信息
    public static final String LOGIN_INFO = BASE_URL + "/index/index.php?c=index&m=other&a=login_info";//登录统计
    public static final String USERACTION = BASE_URL + "/index/index.php?c=index&m=userOther&a=userAction";//行为统计
    /**
     * Like every BASE_URL field, this string is fixed at class initialization, so a later change
     * to RuntimeHelper's address has no effect until the process restarts and the class loads
     * again.
     */
    public static final String DO_APP = BASE_URL + "/index/index.php?c=index&m=user&a=do_app";//只删除app数据
    public static final String FEEDBACK_LIST = BASE_URL + "/index/index.php?c=index&m=userFeedback&a=feedback_list";//意见反馈列表
    public static final String ADD_ERROR_LOG = BASE_URL + "/index/index.php?c=index&m=other&a=addErrorlog";//错误日志收集
    public static final String INVITEIMAGE = BASE_URL + "/index/index.php?c=index&m=userOther&a=inviteImage";//邀请字
    public static final String SHAREADD = BASE_URL + "/index/index.php?c=index&m=user&a=shareadd";//分享数据处理
    public static final String SENDMESSAGES = BASE_URL + "/index/index.php?c=index&m=userOther&a=sendmessages";//点击分享公告
    public static final String GET_REGID = BASE_URL + "/index/index.php?c=index&m=user&a=get_regid";//regid调用接口
    public static final String ADD_USER_MASTER = BASE_URL + "/index/index.php?c=index&m=userIndex&a=addUserMaster";//新邀请码操作
    /**
     * ARC_AD_PLACE and BDCONTENT carry the same Chinese label, but they target different userOther
     * actions (arcAdPlacePlatform and bdcontent) and so are separate requests.
     */
    public static final String ARC_AD_PLACE = BASE_URL + "/index/index.php?c=index&m=userOther&a=arcAdPlacePlatform";//加入广告传到后台
    public static final String RANDOM_ARCS = BASE_URL + "/index/index.php?c=index&m=userArticle&a=randomArcs";//栏目随机内容
    public static final String READ_MONEY = BASE_URL + "/index/index.php?c=index&m=memberLevel&a=readmoney";//阅读得金币
    public static final String SCORE_SORT = BASE_URL + "/index/index.php?c=index&m=userMoney&a=scoreSort";//金币排行
    public static final String AD_SHOW = BASE_URL + "/index/index.php?c=index&m=userOther&a=ad_show";//BANNER广告来源
    public static final String BDCONTENT = BASE_URL + "/index/index.php?c=index&m=userOther&a=bdcontent";//加入广告传到后台
    /**
     * SHOWHB, RANDARC_HB and USER_SHARE sit in the userChild module. USER_SHARE is distinct from
     * USER_SHARE_NEW, which uses the userArticle module with action user_share_new.
     */
    public static final String SHOWHB = BASE_URL + "/index/index.php?c=index&m=userChild&a=showHB";// 领一个红包
    public static final String RANDARC_HB = BASE_URL + "/index/index.php?c=index&m=userChild&a=randArc_HB";//领红包详情
    public static final String USER_SHARE = BASE_URL + "/index/index.php?c=index&m=userChild&a=user_share";//分享列表
    /**
     * The four memberLevel addresses from here to MAIN_MEMBER differ only in the a value
     * (memberLevelinfo, myLevelXPLevel, privilegeInfo, mainMember). They share the module with
     * SIGN, REGISTER, THUMBSUP, READ_MONEY and NEW_ZFB_MONEY.
     */
    public static final String MEMBER_LEVEL_INFO = BASE_URL + "/index/index.php?c=index&m=memberLevel&a=memberLevelinfo";//群英录页面详情
    public static final String MY_LEVEL_XP_LEVEL = BASE_URL + "/index/index.php?c=index&m=memberLevel&a=myLevelXPLevel";//我的群英录
    public static final String PRIVILEGE_INFO = BASE_URL + "/index/index.php?c=index&m=memberLevel&a=privilegeInfo";//群英录分享页面
    public static final String MAIN_MEMBER = BASE_URL + "/index/index.php?c=index&m=memberLevel&a=mainMember";//群英录个人发力详情
    public static final String POPUP_MESS = BASE_URL + "/index/index.php?c=index&m=other&a=popupMess";//推送广播
    /**
     * The WeChat login flow spans four user-module actions, from news_wx_login through bundlings
     * and bundlingSendCode to news_wx_register. All of them follow the runtime root chosen in the
     * static block.
     */
    public static final String NEWS_WX_LOGIN = BASE_URL + "/index/index.php?c=index&m=user&a=news_wx_login";//微信登录
    public static final String BUNDLINGS = BASE_URL + "/index/index.php?c=index&m=user&a=bundlings";//微信登录绑定
    public static final String BUNDLING_SEND_CODE = BASE_URL + "/index/index.php?c=index&m=user&a=bundlingSendCode";//微信登录绑定手机验证码
    public static final String NEWS_WX_REGISTER = BASE_URL + "/index/index.php?c=index&m=user&a=news_wx_register";//微信登录绑定提交手机号
}
