// Part of the API server stand-in (see ApiServer): the account area. WeChat log-in and phone
// binding, verification codes, password reset, the profile and its changes, the head picture,
// app entry and exit records, the mailing address and the update check.
package server;

import static server.ApiServer.map;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class AccountApi {

    private static final Random RANDOM = new Random();

    /** The account area's state. */
    public static final class State {
        /** The code last sent to each mobile (phone binding and password reset); used once. */
        public final Map<String, String> codes = new HashMap<>();
        /** App entries (INTO_APP); an entry's id is its index + 1. */
        public final List<Visit> visits = new ArrayList<>();
        /** Who reported activity (LOGIN_INFO): the uid, else the device id. */
        public final List<String> active = new ArrayList<>();
        /** Mailing addresses by uid: name, mobile, address. */
        public final Map<Integer, Map<String, String>> addresses = new HashMap<>();
        /** Bytes of each account's last uploaded head picture (the seed's "heads" to begin with). */
        public final Map<Integer, Integer> heads;
        /** The accounts that set a nickname on the profile screen (the seed's "named" to begin with). */
        public final Set<Integer> named;
        /** The level each account's profile last answered (a higher one is announced once). */
        public final Map<Integer, Integer> levelsTold = new HashMap<>();
        /** The newest app version (versionCode, url, updateMessage), and the profile's texts. */
        public final JsonObject seed;

        State(JsonObject seed) {
            this.seed = seed;
            heads = ApiServer.GSON.fromJson(seed.get("heads"), new TypeToken<HashMap<Integer, Integer>>() { }.getType());
            named = ApiServer.GSON.fromJson(seed.get("named"), new TypeToken<HashSet<Integer>>() { }.getType());
        }
    }

    /** One entry into the app, and whether it was left (OUT_APP). */
    public static final class Visit {
        public int uid;
        public String loginType;
        public boolean left;
    }

    static void register(ApiServer server) {
        Store store = server.store;
        server.route("user", "news_wx_login", call -> {
            Store.User user = byOpenid(store, call.param("openid"));
            // 404 tells the app to bind a phone to this WeChat identity.
            return user != null ? LoginApi.loggedIn(user) : ApiServer.fail(404, "该微信还未绑定手机号");
        });
        server.route("user", "bundlingSendCode", call -> sendCode(store, call.param("mobile")));
        server.route("user", "news_wx_register", call -> {
            String mobile = call.param("mobile");
            String openid = call.param("openid");
            if (openid == null || openid.isEmpty()) {
                return ApiServer.fail(400, "微信授权失败");
            } else if (!usedCode(store, mobile, call.param("code"))) {
                return ApiServer.fail(400, "验证码错误");
            } else if (byMobile(store, mobile) != null) {
                return ApiServer.fail(409, "该手机号已注册");
            } else if (byOpenid(store, openid) != null) {
                return ApiServer.fail(409, "该微信已绑定手机号");
            }
            Store.User user = new Store.User();
            user.uid = Collections.max(store.users.keySet()) + 1;
            user.openid = openid;
            user.mobile = mobile;
            user.password = call.param("password");
            user.username = call.param("nickname");
            user.avatar = call.param("headimgurl");
            user.inviteCode = "FY" + (1000 + user.uid);
            user.incomes = new ArrayList<>();
            user.reads = new LinkedHashMap<>();
            user.collected = new LinkedHashSet<>();
            user.shared = new LinkedHashMap<>();
            store.users.put(user.uid, user);
            return LoginApi.loggedIn(user);
        });
        server.route("user", "forget_password", call -> byMobile(store, call.param("mobile")) == null
                ? ApiServer.fail(404, "该手机号未注册") : sendCode(store, call.param("mobile")));
        server.route("user", "update_password", call -> {
            Store.User user = byMobile(store, call.param("mobile"));
            if (user == null) {
                return ApiServer.fail(404, "该手机号未注册");
            } else if (!usedCode(store, user.mobile, call.param("code"))) {
                return ApiServer.fail(400, "验证码错误");
            }
            user.password = call.param("password");
            return ApiServer.ok(null);
        });
        server.route("user", "into_app", call -> {
            Visit visit = new Visit();
            visit.uid = call.intParam("uid", -1);
            visit.loginType = call.param("login_type");
            store.account.visits.add(visit);
            return ApiServer.ok(map("id", store.account.visits.size()));
        });
        server.route("user", "out_app", call -> {
            int id = call.intParam("id", 0);
            if (id < 1 || id > store.account.visits.size() || store.account.visits.get(id - 1).uid != call.intParam("uid", -1)) {
                return ApiServer.fail(404, "没有这次进入记录");
            }
            store.account.visits.get(id - 1).left = true;
            return ApiServer.ok(null);
        });
        server.route("other", "login_info", call -> {
            store.account.active.add(call.param("uid") != null ? "uid:" + call.param("uid") : "only:" + call.param("only"));
            return ApiServer.ok(null);
        });
        server.route("userIndex", "indexNew", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            } else if (user.banned) {
                return ApiServer.fail(444, "您因严重违规已被封禁");
            }
            JsonObject seed = store.account.seed;
            int level = store.userNew.levelOf(user.uid);
            Integer told = store.account.levelsTold.put(user.uid, level);
            Map<String, Object> data = map("uid", user.uid, "name", user.username, "avatar", user.avatar,
                    "sex", user.sex, "birthday", user.birthday, "level", level,
                    "levelMes", told != null && level > told ? "恭喜您升级到V" + level : "",
                    "levelLink", "",
                    "score", String.valueOf(user.gold), "invitescore", seed.get("invitescore").getAsString(),
                    "inviteLink", store.invitePage(),
                    "hb_pid", String.valueOf(store.gold.packet(user.uid)));
            // The badges: others' replies to my comments, the service's feedback answers, the notices not opened.
            int replies = 0;
            for (Store.Comment comment : store.comments) {
                if (comment.replyTo != 0 && comment.uid != user.uid && store.comments.get(comment.replyTo - 1).uid == user.uid) {
                    replies++;
                }
            }
            int answers = 0;
            for (SocialApi.Feedback message : store.social.feedbackOf(user.uid)) {
                answers += message.type == 2 ? 1 : 0;
            }
            data.putAll(map("my_notice", replies, "feedback", answers,
                    "is_sys", store.social.notices.size() - store.social.openedBy(user.uid).size()));
            data.put("birthdayMes", isBirthday(user.birthday) ? seed.get("birthdayMes").getAsString() : "");
            return ApiServer.ok(data);
        });
        server.route("user", "update_user", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            String username = call.param("username");
            String birthday = call.param("birthday");
            int sex = call.intParam("sex", -1);
            if (username != null) {
                if (username.isEmpty()) {
                    return ApiServer.fail(400, "昵称不能为空");
                }
                user.username = username;
                store.account.named.add(user.uid);
            } else if (sex != -1) {
                if (sex != 1 && sex != 2) {
                    return ApiServer.fail(400, "性别不正确");
                }
                user.sex = sex;
            } else if (birthday != null) {
                if (user.birthday != null) {
                    return ApiServer.fail(400, "生日只能填写一次");
                }
                user.birthday = birthday;
            }
            return ApiServer.ok(null);
        });
        server.route("user", "upload_pic", call -> {
            Store.User user = call.user();
            int size = call.intParam("Filedata", 0);
            if (user == null) {
                return ApiServer.loginFirst();
            } else if (size == 0) {
                return ApiServer.fail(400, "请选择图片");
            }
            // The form parser keeps only a file's size, so the new head names the upload but shows
            // the stand-in's picture.
            store.account.heads.put(user.uid, size);
            user.avatar = "http://api.newsapp.example/img/avatar.png?head=" + user.uid + "_" + size;
            return ApiServer.envelope(200, "头像上传成功", null);
        });
        server.route("user", "get_address", call -> {
            Store.User user = call.user();
            return user == null ? ApiServer.loginFirst() : ApiServer.ok(store.account.addresses.get(user.uid));
        });
        server.route("user", "address", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            Map<String, String> address = new LinkedHashMap<>();
            for (String key : new String[] {"name", "mobile", "address"}) {
                if (call.param(key) == null || call.param(key).isEmpty()) {
                    return ApiServer.fail(400, "请填写完整的地址信息");
                }
                address.put(key, call.param(key));
            }
            store.account.addresses.put(user.uid, address);
            return ApiServer.ok(null);
        });
        server.route("userOther", "updateVersionNew", call -> {
            // The settings screen reads data.verCode; the update checker the top-level fields.
            JsonObject version = store.account.seed.getAsJsonObject("version");
            Map<String, Object> answer = ApiServer.ok(map("verCode", version.get("versionCode").getAsInt()));
            for (String key : version.keySet()) {
                answer.put(key, version.get(key));
            }
            return answer;
        });
    }

    /** Makes a new six-digit code for the mobile. */
    private static Map<String, Object> sendCode(Store store, String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return ApiServer.fail(400, "手机号格式不正确");
        }
        store.account.codes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        return ApiServer.ok(null);
    }

    /** Whether the code is the one sent to the mobile; a right code is used up. */
    private static boolean usedCode(Store store, String mobile, String code) {
        return code != null && code.equals(store.account.codes.get(mobile)) && store.account.codes.remove(mobile) != null;
    }

    private static Store.User byMobile(Store store, String mobile) {
        for (Store.User user : store.users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private static Store.User byOpenid(Store store, String openid) {
        for (Store.User user : store.users.values()) {
            if (openid != null && openid.equals(user.openid)) {
                return user;
            }
        }
        return null;
    }

    /** Whether today is the birthday given as Y.M.D. */
    private static boolean isBirthday(String birthday) {
        String[] ymd = birthday == null ? new String[0] : birthday.split("\\.");
        LocalDate today = LocalDate.now();
        return ymd.length == 3 && ymd[1].equals("" + today.getMonthValue()) && ymd[2].equals("" + today.getDayOfMonth());
    }
}
