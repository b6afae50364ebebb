// Part of the API server stand-in (see ApiServer): the rank area. The user boards (shares, reads,
// income), a user's public profile, and the articles a user shared or collected and the comments
// a user wrote, all computed from the accounts' records in the Store.
package server;

import static server.ApiServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class RankApi {

    /**
     * Adds the seed's people (accounts as in "users") with their shares, reads, collections,
     * income and comments, times counted back from now.
     */
    static void reset(Store store, JsonObject seed) {
        long now = System.currentTimeMillis() / 1000;
        List<Store.Comment> comments = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("people")) {
            JsonObject person = element.getAsJsonObject();
            Store.User user = ApiServer.GSON.fromJson(person, Store.User.class);
            user.shared = Store.times(person.get("shared"));
            user.reads = Store.times(person.get("read"));
            user.collected = new LinkedHashSet<>(ints(person.get("collected")));
            user.incomes = new ArrayList<>();
            for (JsonElement record : person.getAsJsonArray("incomes")) {
                Store.Income income = ApiServer.GSON.fromJson(record, Store.Income.class);
                income.time = now - record.getAsJsonObject().get("hours").getAsLong() * 3600;
                user.gold += income.gold;
                user.incomes.add(income);
            }
            for (JsonElement record : person.getAsJsonArray("comments")) {
                Store.Comment comment = ApiServer.GSON.fromJson(record, Store.Comment.class);
                comment.uid = user.uid;
                comment.time = now - record.getAsJsonObject().get("hours").getAsLong() * 3600;
                comments.add(comment);
            }
            store.users.put(user.uid, user);
        }
        // Comments are kept oldest first, an mrid being the index + 1.
        comments.sort((a, b) -> Long.compare(a.time, b.time));
        for (Store.Comment comment : comments) {
            comment.mrid = store.comments.size() + 1;
            store.comments.add(comment);
        }
    }

    static void register(ApiServer server) {
        Store store = server.store;
        // key: 1 shares, 2 reads, 3 income; name: 1 the last day, 2 the last seven days, 3 all time.
        server.route("rank", "rank_list", call -> {
            int board = call.intParam("key", 1);
            int period = call.intParam("name", 3);
            long since = period == 3 ? 0 : System.currentTimeMillis() / 1000 - (period == 1 ? 1 : 7) * 86400L;
            Map<Store.User, Integer> totals = new HashMap<>();
            for (Store.User user : store.users.values()) {
                int total = board == 1 ? count(user.shared, since) : board == 2 ? count(user.reads, since) : store.earned(user, since);
                if (total > 0) {
                    totals.put(user, total);
                }
            }
            List<Store.User> ranked = new ArrayList<>(totals.keySet());
            ranked.sort((a, b) -> totals.get(a).equals(totals.get(b)) ? a.uid - b.uid : totals.get(b) - totals.get(a));
            List<Object> rows = new ArrayList<>();
            for (Store.User user : ApiServer.page(ranked, call)) {
                rows.add(map("uid", user.uid, "username", user.username, "avatar", user.avatar,
                        "total", String.valueOf(totals.get(user))));
            }
            return rows.isEmpty() ? ApiServer.fail(409, "没有更多了") : ApiServer.ok(rows);
        });
        server.route("rank", "userinfo", call -> {
            Store.User user = store.users.get(call.intParam("uid", -1));
            if (user == null) {
                return ApiServer.fail(404, "用户不存在");
            }
            return ApiServer.ok(map("username", user.username, "avatar", user.avatar, "sex", user.sex,
                    "level", String.valueOf(store.userNew.levelOf(user.uid)),
                    "total_share", String.valueOf(user.shared.size()),
                    "total_add_score", String.valueOf(store.earned(user, 0))));
        });
        server.route("userArticle", "share_list", call -> {
            Store.User user = store.users.get(call.intParam("uid", -1));
            return user == null ? ApiServer.fail(404, "用户不存在") : articles(store, user.shared.keySet(), call);
        });
        server.route("userArticle", "collection_list", call -> {
            Store.User user = store.users.get(call.intParam("uid", -1));
            return user == null ? ApiServer.fail(404, "用户不存在") : articles(store, user.collected, call);
        });
        server.route("userArticle", "comment_list", call -> {
            Store.User user = store.users.get(call.intParam("uid", -1));
            if (user == null) {
                return ApiServer.fail(404, "用户不存在");
            }
            List<Store.Comment> own = new ArrayList<>();
            for (Store.Comment comment : store.comments) {
                if (comment.uid == user.uid) {
                    own.add(0, comment);
                }
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            List<Object> rows = new ArrayList<>();
            for (Store.Comment comment : ApiServer.page(own, call)) {
                Store.Article article = store.article(comment.nid);
                rows.add(map("username", user.username, "avatar", user.avatar,
                        "reply_time", format.format(new Date(comment.time * 1000)),
                        "title", article != null ? article.title : "", "content", comment.content));
            }
            return rows.isEmpty() ? ApiServer.fail(409, "没有更多了") : ApiServer.ok(rows);
        });
    }

    /** A page of the articles of nids (each once, oldest first), latest first. */
    private static Object articles(Store store, Collection<Integer> nids, ApiServer.Call call) {
        List<Integer> latest = new ArrayList<>(nids);
        Collections.reverse(latest);
        List<Object> rows = new ArrayList<>();
        for (int nid : ApiServer.page(latest, call)) {
            Store.Article article = store.article(nid);
            if (article != null) {
                rows.add(map("id", nid, "title", article.title, "author", article.author,
                        "images", Collections.singletonList(store.images(article).get(0)),
                        "read_num", String.valueOf(article.reads), "posttime", String.valueOf(article.posttime),
                        "url", store.bodyUrl(article), "video_url", "", "h5url", ""));
            }
        }
        return rows.isEmpty() ? ApiServer.fail(409, "没有更多了") : ApiServer.ok(rows);
    }

    /** How many of the articles have a time since the given one (unix seconds). */
    private static int count(Map<Integer, Long> times, long since) {
        int count = 0;
        for (long time : times.values()) {
            count += time >= since ? 1 : 0;
        }
        return count;
    }

    private static List<Integer> ints(JsonElement json) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement nid : json.getAsJsonArray()) {
            list.add(nid.getAsInt());
        }
        return list;
    }
}
