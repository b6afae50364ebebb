// Part of the API server stand-in (see ApiServer): the "my" screens of vm/user_new. Binding a
// master's invite code, the income boards, experience (XP), levels and their privileges.
package server;

import static server.ApiServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UserNewApi {

    /**
     * Per account (by uid): its binding to the master whose invite code it entered (the one record
     * of who invited whom, oldest first), and its XP records, oldest first.
     */
    public static final class State {
        final Map<Integer, Bind> masters = new LinkedHashMap<>();
        final Map<Integer, List<Xp>> xp = new HashMap<>();
        /** The seed's "userNew": level thresholds, privileges, XP rules, binding rewards, bindings. */
        JsonObject seed;

        void reset(JsonObject seed) {
            this.seed = seed;
            masters.clear();
            xp.clear();
            long now = System.currentTimeMillis() / 1000;
            for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("masters").entrySet()) {
                JsonObject record = entry.getValue().getAsJsonObject();
                masters.put(Integer.parseInt(entry.getKey()), bind(record.get("master").getAsInt(),
                        now - record.get("days").getAsLong() * 86400, record.get("gold").getAsInt()));
            }
            for (Map.Entry<String, JsonElement> records : seed.getAsJsonObject("xp").entrySet()) {
                for (JsonElement element : records.getValue().getAsJsonArray()) {
                    JsonObject record = element.getAsJsonObject();
                    add(Integer.parseInt(records.getKey()), record.get("name").getAsString(), record.get("XP").getAsInt(),
                            now - record.get("days").getAsLong() * 86400);
                }
            }
        }

        public void add(int uid, String name, int points, long time) {
            Xp record = new Xp();
            record.name = name;
            record.points = points;
            record.time = time;
            xp.computeIfAbsent(uid, key -> new ArrayList<>()).add(record);
        }

        /** The accounts that entered uid's invite code, with their bindings, oldest first. */
        public Map<Integer, Bind> apprentices(int uid) {
            Map<Integer, Bind> apprentices = new LinkedHashMap<>();
            masters.forEach((apprentice, bind) -> {
                if (bind.master == uid) {
                    apprentices.put(apprentice, bind);
                }
            });
            return apprentices;
        }

        public int total(int uid) {
            int sum = 0;
            for (Xp record : xp.getOrDefault(uid, new ArrayList<>())) {
                sum += record.points;
            }
            return sum;
        }

        /** The account's level, from its XP. */
        int levelOf(int uid) {
            return level(total(uid));
        }

        /**
         * Adds the XP of the rule named (xpRules: xpvalue a time), up to what the rule allows a day
         * (xpMax, unless "不限").
         */
        void gain(int uid, String name) {
            for (JsonElement element : seed.getAsJsonArray("xpRules")) {
                JsonObject rule = element.getAsJsonObject();
                if (!rule.get("name").getAsString().equals(name)) {
                    continue;
                }
                int points = Integer.parseInt(rule.get("xpvalue").getAsString().replace("+", ""));
                long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                int today = 0;
                for (Xp record : xp.getOrDefault(uid, new ArrayList<>())) {
                    today += record.name.equals(name) && record.time >= midnight ? record.points : 0;
                }
                String max = rule.get("xpMax").getAsString();
                points = max.matches("\\d+") ? Math.min(points, Integer.parseInt(max) - today) : points;
                if (points > 0) {
                    add(uid, name, points, System.currentTimeMillis() / 1000);
                }
            }
        }

        /** The level (1..7) of an XP total: the last threshold it reaches. */
        int level(int points) {
            JsonArray levels = seed.getAsJsonArray("levels");
            int level = 1;
            for (int i = 0; i < levels.size(); i++) {
                if (points >= levels.get(i).getAsInt()) {
                    level = i + 1;
                }
            }
            return level;
        }
    }

    /** An apprentice's binding: its master's uid, when (unix seconds), the gold it earned the master. */
    public static final class Bind {
        public int master;
        public long time;
        public int gold;
    }

    static Bind bind(int master, long time, int gold) {
        Bind bind = new Bind();
        bind.master = master;
        bind.time = time;
        bind.gold = gold;
        return bind;
    }

    /** One XP record. */
    static final class Xp {
        String name;
        int points;
        /** Unix seconds. */
        long time;
    }

    static void register(ApiServer server) {
        Store store = server.store;
        State state = store.userNew;
        // Only the uid comes with this call (no token).
        server.route("userIndex", "addUserMaster", call -> {
            Store.User user = store.users.get(call.intParam("uid", -1));
            String code = call.param("in_code") == null ? "" : call.param("in_code").trim();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            if (code.isEmpty()) {
                return ApiServer.fail(400, "请输入邀请码");
            }
            Store.User master = null;
            for (Store.User other : store.users.values()) {
                if (code.equalsIgnoreCase(other.inviteCode)) {
                    master = other;
                }
            }
            if (master == null) {
                return ApiServer.fail(404, "邀请码不存在");
            }
            if (master == user) {
                return ApiServer.fail(400, "不能填写自己的邀请码");
            }
            if (state.masters.containsKey(user.uid)) {
                return ApiServer.fail(409, "你已经填写过邀请码了");
            }
            // Both get gold; the master also gets XP for the apprentice.
            JsonObject bind = state.seed.getAsJsonObject("bind");
            state.masters.put(user.uid, bind(master.uid, System.currentTimeMillis() / 1000, bind.get("masterGold").getAsInt()));
            store.earn(user, "填写邀请码", "师傅：" + master.username, bind.get("gold").getAsInt());
            store.earn(master, "收徒奖励", "徒弟：" + user.username, bind.get("masterGold").getAsInt());
            state.gain(master.uid, "收徒");
            return ApiServer.envelope(200, "填写成功，获得" + bind.get("gold").getAsInt() + "金币", null);
        });
        server.route("userMoney", "scoreSort", call -> scoreSort(store, call));
        server.route("memberLevel", "myLevelXPLevel", call -> {
            Store.User user = store.users.get(call.intParam("uid", -1));
            if (user == null) {
                return ApiServer.loginFirst();
            }
            // Newest first.
            List<Object> rows = new ArrayList<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (Xp record : state.xp.getOrDefault(user.uid, new ArrayList<>())) {
                rows.add(0, map("name", record.name, "XP", "+" + record.points, "created", format.format(new Date(record.time * 1000))));
            }
            return ApiServer.ok(rows);
        });
        server.route("memberLevel", "memberLevelinfo", call -> {
            Store.User user = store.users.get(call.intParam("uid", -1));
            if (user == null) {
                return ApiServer.loginFirst();
            }
            int points = state.total(user.uid);
            int level = state.level(points);
            JsonArray levels = state.seed.getAsJsonArray("levels");
            // With "level" (a tapped grade), that level's privileges; else the user's own.
            int shown = call.param("level") == null ? level : call.intParam("level", 0);
            if (shown < 1 || shown > levels.size()) {
                return ApiServer.fail(400, "等级不存在");
            }
            List<Object> levelBase = new ArrayList<>();
            for (JsonElement threshold : levels) {
                levelBase.add(map("XP", threshold.getAsInt()));
            }
            Map<String, Object> data = map("vipMes", state.seed.get("vipMes").getAsString(),
                    "levelLink", state.seed.get("levelLink").getAsString(), "avatar", user.avatar,
                    "level", level, "levelXP", points, "NextLevel", Math.min(level + 1, levels.size()),
                    "NextLevelXP", level < levels.size() ? "下一级：" + levels.get(level).getAsInt() : "已满级",
                    "levelBase", levelBase, "privilege", privileges(state, shown),
                    "levelXPBease", state.seed.get("xpRules"));
            return ApiServer.ok(data);
        });
        server.route("memberLevel", "privilegeInfo", call -> {
            for (JsonElement element : state.seed.getAsJsonArray("privileges")) {
                JsonObject privilege = element.getAsJsonObject();
                if (privilege.get("en").getAsString().equals(call.param("en"))) {
                    // info2 names the first level that has it.
                    JsonArray values = privilege.getAsJsonArray("values");
                    int from = 1;
                    while (values.get(from - 1).getAsString().isEmpty()) {
                        from++;
                    }
                    return ApiServer.ok(map("name", privilege.get("title").getAsString(),
                            "info", privilege.get("info").getAsString(), "info2", "V" + from + "及以上可享"));
                }
            }
            return ApiServer.fail(404, "特权不存在");
        });
    }

    /** The privileges a level has, with that level's value of each. */
    private static List<Object> privileges(State state, int level) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement element : state.seed.getAsJsonArray("privileges")) {
            JsonObject privilege = element.getAsJsonObject();
            String value = privilege.getAsJsonArray("values").get(level - 1).getAsString();
            if (!value.isEmpty()) {
                rows.add(map("en", privilege.get("en").getAsString(), "img", privilege.get("img").getAsString(),
                        "title", privilege.get("title").getAsString(), "value", value));
            }
        }
        return rows;
    }

    /**
     * The income board: accounts by gold earned (Store.earned), most first, numbered from 1. name 0
     * counts what was earned today; otherwise all time. mingci is the caller's place, 0 when not on
     * the board.
     */
    private static Object scoreSort(Store store, ApiServer.Call call) {
        Store.User me = call.user();
        if (me == null) {
            return ApiServer.loginFirst();
        }
        long since = call.intParam("name", 1) == 0 ? LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() : 0;
        Map<Store.User, Integer> earned = new HashMap<>();
        for (Store.User user : store.users.values()) {
            int sum = store.earned(user, since);
            if (sum > 0) {
                earned.put(user, sum);
            }
        }
        List<Store.User> board = new ArrayList<>(earned.keySet());
        board.sort((a, b) -> earned.get(a).equals(earned.get(b)) ? a.uid - b.uid : earned.get(b) - earned.get(a));
        List<Object> sort = new ArrayList<>();
        for (Store.User user : board) {
            sort.add(map("sort", sort.size() + 1, "username", user.username, "avatar", user.avatar,
                    "total_add_score", earned.get(user)));
        }
        return ApiServer.ok(map("sort", sort, "mingci", board.indexOf(me) + 1));
    }
}
