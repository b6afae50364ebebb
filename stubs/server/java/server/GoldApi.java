// Part of the API server stand-in (see ApiServer): gold. The task centre and the daily sign-in,
// income totals and history, the exchange centre (prizes, records, withdrawals), the red-packet
// share texts and the read history.
package server;

import static server.ApiServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Incomes (Store.User.incomes) are told apart by a word in their title: 签到, 阅读, 分享, 收徒,
 * 分成 (ad share); a task of the task centre counts today's incomes whose title has its word.
 */
public final class GoldApi {

    private static final int PAGE = 10;

    /** The gold area's state: per account, keyed by uid, plus what all accounts see. */
    public static final class State {
        /** The seed (data.json "gold"): sign ladder, tasks, prizes, earlier withdrawals. */
        public JsonObject seed;
        /** How many interstitials a screen may show a day (AD_SHOW). */
        public int adShowNum;
        public final Map<Integer, Sign> signs = new HashMap<>();
        /** Each account's exchanges and withdrawals, oldest first (EXHISTORY). */
        public final Map<Integer, List<Map<String, Object>>> records = new HashMap<>();
        /** Every account's withdrawals, oldest first (the exchange centre's rotating list). */
        public final List<Withdrawal> withdrawals = new ArrayList<>();
        /** The Alipay name and account an account withdrew to. */
        public final Map<Integer, String[]> alipay = new HashMap<>();
        /** The accounts bound to the WeChat official account (needed to withdraw to WeChat). */
        public final Set<Integer> bound = new LinkedHashSet<>();
        /** The reported user actions (USERACTION), oldest first. */
        public final List<Map<String, String>> actions = new ArrayList<>();
        /** The red packet each account is handed (its pid), numbered as they are handed out. */
        public final Map<Integer, Integer> packets = new HashMap<>();

        void reset(JsonObject seed) {
            this.seed = seed;
            adShowNum = seed.get("adShowNum").getAsInt();
            signs.clear();
            records.clear();
            withdrawals.clear();
            alipay.clear();
            bound.clear();
            actions.clear();
            packets.clear();
            for (JsonElement uid : seed.getAsJsonArray("bound")) {
                bound.add(uid.getAsInt());
            }
            // An earlier sign-in, days ago, starts a streak of one.
            for (Map.Entry<String, JsonElement> signed : seed.getAsJsonObject("signs").entrySet()) {
                Sign sign = sign(Integer.parseInt(signed.getKey()));
                sign.last = today(-signed.getValue().getAsInt());
                sign.streak = 1;
            }
        }

        public Sign sign(int uid) {
            return signs.computeIfAbsent(uid, key -> new Sign());
        }

        public int packet(int uid) {
            return packets.computeIfAbsent(uid, key -> packets.size() + 1);
        }
    }

    /** An account's sign-ins: the last day (yyyy-MM-dd, "" never) and the streak ending on it. */
    public static final class Sign {
        public String last = "";
        public int streak;
    }

    /** A withdrawal as the rotating list shows it. */
    public static final class Withdrawal {
        public String username;
        public int money;
        /** Unix seconds. */
        public long time;
    }

    static void register(ApiServer server) {
        Store store = server.store;
        State state = store.gold;
        server.route("userSign", "mine_task_center", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            Sign sign = state.sign(user.uid);
            boolean signedToday = sign.last.equals(today(0));
            int series = signedToday || sign.last.equals(today(-1)) ? sign.streak : 0;
            List<Object> tasks = new ArrayList<>();
            for (JsonElement element : state.seed.getAsJsonArray("tasks")) {
                JsonObject task = element.getAsJsonObject();
                int done = 0;
                for (Store.Income income : user.incomes) {
                    done += income.title.contains(task.get("word").getAsString()) && day(income.time).equals(today(0)) ? 1 : 0;
                }
                tasks.add(map("name", task.get("name"), "money", task.get("money"),
                        "number", String.valueOf(done), "times", task.get("times")));
            }
            return ApiServer.ok(map("score", String.valueOf(user.gold), "task_list", tasks,
                    "sign", state.seed.get("sign"), "series", String.valueOf(series),
                    "inviteLink", store.invitePage(), "last_time", sign.last,
                    "baseScore", reward(state, signedToday ? series : next(state, series))));
        });
        server.route("memberLevel", "sign", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            Sign sign = state.sign(user.uid);
            if (sign.last.equals(today(0))) {
                return ApiServer.fail(402, "今天已经签到过了");
            }
            sign.streak = next(state, sign.last.equals(today(-1)) ? sign.streak : 0);
            sign.last = today(0);
            int gold = reward(state, sign.streak);
            store.earn(user, "签到奖励", "连续签到" + sign.streak + "天", gold);
            return ApiServer.envelope(200, "签到成功", result(store, user, "获得" + gold + "金币", "已连续签到" + sign.streak + "天", 0));
        });
        server.route("userOther", "ad_show", call -> ApiServer.ok(map("shownum", state.adShowNum)));
        server.route("user", "get_my_score_info", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            // 收徒 is what the account's apprentices earned it.
            int fromApprentices = 0;
            for (UserNewApi.Bind bind : store.userNew.apprentices(user.uid).values()) {
                fromApprentices += bind.gold;
            }
            return ApiServer.ok(map("my_money", yuan(user.gold),
                    "my_today_money", yuan(earned(user, "", today(0))),
                    "my_yesterday_money", yuan(earned(user, "", today(-1))),
                    "my_advertisement", yuan(earned(user, "分成", null)),
                    "my_yesterday__advertisement", yuan(earned(user, "分成", today(-1))),
                    "invite_total_score", String.valueOf(fromApprentices),
                    "share_total_score", String.valueOf(earned(user, "分享", null)),
                    "sign_total_score", String.valueOf(earned(user, "签到", null)),
                    "read_total_score", String.valueOf(earned(user, "阅读", null))));
        });
        server.route("user", "get_my_score_history", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            int page = Math.max(call.intParam("page", 1), 1);
            List<Object> rows = new ArrayList<>();
            for (int i = user.incomes.size() - 1 - (page - 1) * PAGE; i >= 0 && rows.size() < PAGE; i--) {
                Store.Income income = user.incomes.get(i);
                rows.add(map("title", income.title, "time", time(income.time), "detail", income.detail,
                        "money", (income.gold > 0 ? "+" : "") + income.gold + "金币"));
            }
            return rows.isEmpty() && page > 1 ? ApiServer.fail(409, "没有更多了") : ApiServer.ok(map("history", rows));
        });
        server.route("index", "prizelist", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            // Newest first: the accounts' withdrawals, then the seed's earlier ones.
            List<Object> recent = new ArrayList<>();
            for (int i = state.withdrawals.size() - 1; i >= 0; i--) {
                Withdrawal withdrawal = state.withdrawals.get(i);
                recent.add(map("username", withdrawal.username, "money", String.valueOf(withdrawal.money),
                        "pastTime", ago(withdrawal.time)));
            }
            for (JsonElement element : state.seed.getAsJsonArray("withdrawals")) {
                JsonObject withdrawal = element.getAsJsonObject();
                recent.add(map("username", withdrawal.get("username"), "money", withdrawal.get("money"),
                        "pastTime", ago(System.currentTimeMillis() / 1000 - withdrawal.get("minutesAgo").getAsInt() * 60L)));
            }
            return ApiServer.ok(map("myScore", String.valueOf(user.gold), "exMoneyList", recent,
                    "prizeList", state.seed.get("prizes")));
        });
        server.route("user", "new_user_task_status", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            // 0 while the newbie stage lasts (until the red packet of the finished tasks is taken), then 1.
            return ApiServer.ok(map("type", user.taskRewarded ? 1 : 0));
        });
        server.route("index", "exprize", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.envelope(401, "请先登录", result(store, null, "请先登录", "", 0));
            }
            JsonObject prize = null;
            for (JsonElement element : state.seed.getAsJsonArray("prizes")) {
                if (element.getAsJsonObject().get("mpid").getAsInt() == call.intParam("pid", -1)) {
                    prize = element.getAsJsonObject();
                }
            }
            if (prize == null) {
                return ApiServer.envelope(404, "奖品不存在", result(store, user, "奖品不存在", "", 0));
            }
            int cost = prize.get("need_score").getAsInt();
            int item = prize.get("item").getAsInt();
            String title = prize.get("title").getAsString();
            if (user.gold < cost) {
                return ApiServer.envelope(402, "金币不足", result(store, user, "金币不足，兑换" + title + "需要" + cost + "金币",
                        "还差" + (cost - user.gold) + "金币", item));
            }
            store.earn(user, "兑换" + title, "消耗" + cost + "金币", -cost);
            record(state, user, "兑换" + title);
            return ApiServer.ok(result(store, user, "您已成功兑换" + title, "消耗" + cost + "金币", item));
        });
        server.route("userOther", "userAction", call -> {
            Map<String, String> action = new LinkedHashMap<>();
            for (String key : new String[]{"uid", "from", "action", "xsign", "ysign", "only"}) {
                action.put(key, call.param(key));
            }
            state.actions.add(action);
            return ApiServer.ok(null);
        });
        server.route("user", "exchange_history_new", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            List<Map<String, Object>> all = state.records.getOrDefault(user.uid, new ArrayList<>());
            int page = Math.max(call.intParam("page", 1), 1);
            List<Object> rows = new ArrayList<>();
            for (int i = all.size() - 1 - (page - 1) * PAGE; i >= 0 && rows.size() < PAGE; i--) {
                rows.add(all.get(i));
            }
            return rows.isEmpty() && page > 1 ? ApiServer.fail(409, "没有更多了") : ApiServer.ok(rows);
        });
        server.route("memberLevel", "newZfbMoney", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            String[] alipay = state.alipay.getOrDefault(user.uid, new String[]{"", ""});
            return ApiServer.ok(map("remain", yuan(user.gold),
                    "url", store.boot.get("web_url").getAsString() + "/bind.html?uid=" + user.uid,
                    "isBind", state.bound.contains(user.uid) ? 1 : 0,
                    "firstExMoney", withdrawn(state, user) ? 1 : 0,
                    "zhifubao_name", alipay[0], "zhifubao_account", alipay[1]));
        });
        server.route("index", "ex_money", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.envelope(401, "请先登录", result(store, null, "请先登录", "", 0));
            }
            boolean wechat = "1".equals(call.param("type"));
            int money = call.intParam("money", 0);
            String refusal = !user.password.equals(call.param("pwd")) ? "登录密码错误"
                    : money != 10 && money != 30 && money != 50 && money != 100 && !(money == 1 && wechat && !withdrawn(state, user))
                    ? "提现金额不正确"
                    : wechat && !state.bound.contains(user.uid) ? "请先绑定公众号"
                    : !wechat && (isEmpty(call.param("username")) || isEmpty(call.param("account"))) ? "请填写支付宝姓名和账号"
                    : user.gold < money * 1000 ? "余额不足" : null;
            if (refusal != null) {
                return ApiServer.envelope(402, refusal, result(store, user, refusal, "可提现余额" + yuan(user.gold) + "元", 0));
            }
            String way = wechat ? "微信" : "支付宝";
            store.earn(user, "提现", way + "提现" + money + "元", -money * 1000);
            record(state, user, way + "提现" + money + "元");
            if (!wechat) {
                state.alipay.put(user.uid, new String[]{call.param("username"), call.param("account")});
            }
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.username = user.mobile.substring(0, 3) + "****" + user.mobile.substring(user.mobile.length() - 4);
            withdrawal.money = money;
            withdrawal.time = System.currentTimeMillis() / 1000;
            state.withdrawals.add(withdrawal);
            return ApiServer.ok(result(store, user, "提现" + money + "元已提交", "预计1-3个工作日到账", 0));
        });
        server.route("userChild", "randArc_HB", call -> {
            // A random article to share for the red packet; the uid (sent without a token) puts
            // its invite code in the link.
            Store.Article article = store.articles.get(new Random().nextInt(store.articles.size()));
            return ApiServer.ok(map("title", article.title, "description", article.body.get(0), "nid", article.nid,
                    "link", store.shareLink(store.users.get(call.intParam("uid", -1))) + "&nid=" + article.nid,
                    "icon", store.images(article).get(0),
                    "app_name", store.home.getAsJsonObject("share").get("app_name")));
        });
        server.route("userChild", "showHB", call -> {
            // The packet page, posted with {"uid":..,"pid":..}; its buttons call the app's bridge.
            JsonObject asked = JsonParser.parseString(call.body).getAsJsonObject();
            Integer pid = state.packets.get(asked.get("uid").getAsInt());
            String page = pid == null || pid != asked.get("pid").getAsInt() ? "<p>红包不存在</p>"
                    : "<h1>红包 No." + pid + "</h1><p>分享文章或邀请好友，领取红包。</p>"
                    + "<button onclick=\"android.hbShare()\">分享文章</button> "
                    + "<button onclick=\"android.hbInvite()\">邀请好友</button>";
            return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>领一个红包</title></head>\n<body>"
                    + page + "</body></html>";
        });
        server.route("userChild", "user_share", call -> {
            Store.User user = call.user();
            JsonObject data = store.home.getAsJsonObject("share").deepCopy();
            data.addProperty("link", store.shareLink(user));
            data.addProperty("invite_code", user != null ? user.inviteCode : "");
            data.addProperty("nid", 0);
            return ApiServer.ok(data);
        });
        server.route("user", "read_record", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            // Newest first.
            List<Integer> nids = new ArrayList<>(user.reads.keySet());
            Collections.reverse(nids);
            List<Object> rows = new ArrayList<>();
            for (int nid : nids) {
                Store.Article article = store.article(nid);
                rows.add(map("nid", nid, "title", article.title, "author", article.author,
                        "url", store.bodyUrl(article), "video_url", store.videoUrl(article),
                        "posttime", String.valueOf(article.posttime), "h5url", ""));
            }
            return ApiServer.ok(rows);
        });
    }

    /** The result popup's data of a sign-in, exchange or withdrawal (the app reads it on failure too). */
    private static Map<String, Object> result(Store store, Store.User user, String mess1, String mess2, int item) {
        JsonObject share = store.home.getAsJsonObject("share");
        return map("mess1", mess1, "mess2", mess2, "share_mes", share.getAsJsonArray("title").get(0),
                "share_url", store.shareLink(user), "share_dt", share.get("description"),
                "share_img", share.getAsJsonArray("icon").get(0), "item", item);
    }

    /** The streak after signing today: one more, back to 1 after the ladder's last day. */
    private static int next(State state, int streak) {
        int last = state.seed.getAsJsonArray("sign").get(3).getAsJsonObject().get("day").getAsInt();
        return streak >= last ? 1 : streak + 1;
    }

    /** The gold of the ladder's highest step the streak has reached. */
    private static int reward(State state, int streak) {
        int gold = 0;
        for (JsonElement step : state.seed.getAsJsonArray("sign")) {
            if (streak >= step.getAsJsonObject().get("day").getAsInt()) {
                gold = step.getAsJsonObject().get("gold").getAsInt();
            }
        }
        return gold;
    }

    /** The gold earned (not spent) by incomes whose title has the word, on the day if given. */
    private static int earned(Store.User user, String word, String day) {
        int gold = 0;
        for (Store.Income income : user.incomes) {
            if (income.gold > 0 && income.title.contains(word) && (day == null || day.equals(day(income.time)))) {
                gold += income.gold;
            }
        }
        return gold;
    }

    private static boolean withdrawn(State state, Store.User user) {
        for (Map<String, Object> record : state.records.getOrDefault(user.uid, new ArrayList<>())) {
            if (String.valueOf(record.get("title")).contains("提现")) {
                return true;
            }
        }
        return false;
    }

    private static void record(State state, Store.User user, String title) {
        state.records.computeIfAbsent(user.uid, key -> new ArrayList<>())
                .add(map("title", title, "create_time", time(System.currentTimeMillis() / 1000), "state", "审核中"));
    }

    /** Gold as yuan with two decimals (1000 gold a yuan). */
    private static String yuan(int gold) {
        return BigDecimal.valueOf(gold, 3).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /** The local date, days from today, as the app writes it (yyyy-MM-dd). */
    private static String today(int days) {
        return LocalDate.now().plusDays(days).toString();
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static String ago(long seconds) {
        long age = System.currentTimeMillis() / 1000 - seconds;
        return age < 3600 ? Math.max(age / 60, 1) + "分钟前" : age < 86400 ? age / 3600 + "小时前" : age / 86400 + "天前";
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
