// Part of the API server stand-in (see ApiServer): the home area. Channels, the article feed and
// the article bodies, "not interested", the share texts, interests, the hot lists and the newbie
// tasks.
package server;

import static server.ApiServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class IndexApi {

    private static final int PAGE = 10;

    static void register(ApiServer server) {
        Store store = server.store;
        server.route("user", "my_channels", call -> ApiServer.ok(store.channelsOf(call.identity())));
        server.route("user", "channels", call -> {
            List<Store.Channel> self = store.channelsOf(call.identity());
            List<Store.Channel> other = new ArrayList<>(store.channels);
            other.removeAll(self);
            return ApiServer.ok(map("self", self, "other", other));
        });
        server.route("user", "update_channel", call -> {
            List<Integer> cids = new ArrayList<>();
            for (String cid : String.valueOf(call.param("cids")).split(",")) {
                Store.Channel channel = store.channel(toInt(cid.trim()));
                if (channel != null && !cids.contains(channel.cid)) {
                    cids.add(channel.cid);
                }
            }
            if (cids.isEmpty()) {
                return ApiServer.fail(400, "请至少保留一个频道");
            }
            store.myChannels.put(call.identity(), cids);
            return ApiServer.ok(null);
        });
        server.route("userArticle", "article_list", call -> articleList(store, call));
        server.path("/article/", call -> {
            Store.Article article = store.article(toInt(call.path.replaceAll("^/article/|\\.json$", "")));
            if (article == null) {
                return null;
            }
            // One item per paragraph; the article's images go with the first.
            List<Object> items = new ArrayList<>();
            for (String paragraph : article.body) {
                List<Object> img = new ArrayList<>();
                for (String url : items.isEmpty() ? store.images(article) : Collections.<String>emptyList()) {
                    img.add(map("imgurl", url));
                }
                items.add(map("wenzi", "<p>" + paragraph + "</p>", "img", img));
            }
            return map("item", items);
        });
        server.route("other", "popupMess", call -> ApiServer.ok(map("popupMess", store.home.get("popupMess"))));
        server.route("notice", "not_care", call -> {
            Store.Article article = store.article(call.intParam("nid", -1));
            if (article == null) {
                return ApiServer.fail(404, "文章不存在");
            }
            store.notCaredBy(call.identity()).add(article.nid);
            return ApiServer.ok(null);
        });
        server.route("userArticle", "user_share_new", call -> {
            Store.User user = call.user();
            JsonObject data = store.home.getAsJsonObject("share").deepCopy();
            data.addProperty("link", store.shareLink(user));
            data.addProperty("invite_code", user != null ? user.inviteCode : "");
            data.addProperty("icons", data.getAsJsonArray("icon").get(0).getAsString());
            data.addProperty("nid", 0);
            return ApiServer.ok(data);
        });
        server.route("article", "interests", call -> ApiServer.ok(store.home.get("interests")));
        server.route("article", "my_interests", call -> {
            List<Object> rows = new ArrayList<>();
            for (int iid : store.interestsOf(call.identity())) {
                rows.add(interest(store, iid));
            }
            return ApiServer.ok(rows);
        });
        server.route("article", "add_interest", call -> {
            JsonObject interest = interest(store, call.intParam("iid", -1));
            if (interest == null) {
                return ApiServer.fail(404, "兴趣不存在");
            }
            store.interestsOf(call.identity()).add(interest.get("iid").getAsInt());
            return ApiServer.ok(null);
        });
        server.route("article", "del_interest", call -> store.interestsOf(call.identity()).remove(call.intParam("iid", -1))
                ? ApiServer.ok(null) : ApiServer.fail(404, "没有添加这个兴趣"));
        server.route("notice", "notice_sign", call -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement cid : store.home.getAsJsonArray("noticeSigns")) {
                rows.add(map("cid", cid.getAsString(), "name", store.channel(cid.getAsInt()).name));
            }
            return ApiServer.ok(rows);
        });
        server.route("userArticle", "notice_list", call -> noticeList(store, call));
        server.route("user", "news_user_task", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            // Type "1" marks a task done, "2" one still to do.
            JsonArray list = store.home.getAsJsonArray("newTasks").deepCopy();
            boolean[] done = newTasksDone(store, user);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).getAsJsonObject().addProperty("type", done[i] ? "1" : "2");
            }
            return ApiServer.ok(map("image", store.home.get("newTaskImage"), "list", list));
        });
        server.route("user", "new_task_money", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            for (boolean done : newTasksDone(store, user)) {
                if (!done) {
                    return ApiServer.fail(402, "新手任务还没有完成");
                }
            }
            int reward = store.home.get("newTaskReward").getAsInt();
            // Paid once; later calls answer the same amount.
            if (!user.taskRewarded) {
                user.taskRewarded = true;
                store.earn(user, "新手任务奖励", "完成全部新手任务", reward);
            }
            return ApiServer.ok(BigDecimal.valueOf(reward, 3).stripTrailingZeros().toPlainString());
        });
        server.route("user", "new_user_task_share", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            // title is the reward in gold (1000 a yuan); the app shows it as ￥title/1000.
            JsonObject data = store.home.getAsJsonObject("newTaskShare").deepCopy();
            data.addProperty("link", store.shareLink(user));
            data.addProperty("title", store.home.get("newTaskReward").getAsString());
            return ApiServer.ok(data);
        });
    }

    /**
     * Which newbie tasks (seed order: phone, profile: a head uploaded and a nickname set, interests, three reads, sign-in, share) the
     * account's records show done.
     */
    private static boolean[] newTasksDone(Store store, Store.User user) {
        return new boolean[] {user.mobile != null && !user.mobile.isEmpty(),
                store.account.heads.containsKey(user.uid) && store.account.named.contains(user.uid),
                !store.interestsOf("uid:" + user.uid).isEmpty(), user.reads.size() >= 3,
                !store.gold.sign(user.uid).last.isEmpty(), !user.shared.isEmpty()};
    }

    /**
     * A page of a channel's feed, newest first. type 2 (pull-up) with end_time gives what is older
     * than it, type 1 with first_time what is newer; without a cursor, page picks the page. The
     * first channel ("推荐") shows every channel's articles, and its first page has the entry row.
     */
    private static Object articleList(Store store, ApiServer.Call call) {
        Store.Channel all = store.channels.get(0);
        Store.Channel channel = store.channel(call.intParam("cid", all.cid));
        if (channel == null) {
            return ApiServer.fail(404, "频道不存在");
        }
        boolean video = "1".equals(call.param("video"));
        boolean older = call.intParam("type", 1) == 2;
        long cursor = call.longParam(older ? "end_time" : "first_time", 0);
        Set<Integer> unwanted = store.notCaredBy(call.identity());
        List<Store.Article> found = new ArrayList<>();
        for (Store.Article article : store.articles) {
            if ((channel == all || article.cid == channel.cid) && (!video || article.show == 10)
                    && !unwanted.contains(article.nid)
                    && (cursor <= 0 || (older ? article.posttime < cursor : article.posttime > cursor))) {
                found.add(article);
            }
        }
        int from = cursor > 0 ? 0 : (Math.max(call.intParam("page", 1), 1) - 1) * PAGE;
        List<Object> rows = new ArrayList<>();
        for (Store.Article article : page(found, from)) {
            rows.add(row(store, article));
        }
        if (channel == all && !video && !older && cursor <= 0 && from == 0 && !rows.isEmpty()) {
            // The entry row (新手指南, 签到, 兑换, 邀请) reads no item field; its time is the first row's.
            rows.add(1, map("nid", 0, "title", "", "images", new ArrayList<>(), "images_show", 0, "is_new", 1,
                    "is_business", 0, "posttime", String.valueOf(found.get(0).posttime)));
        }
        // The app reads a pull-down page's second row and a pull-up page's last row.
        if (rows.size() < (older ? 1 : 2)) {
            return ApiServer.fail(409, older ? "没有更多了" : "暂无新内容");
        }
        return ApiServer.ok(rows);
    }

    /**
     * The most read articles of a category (sign = channel cid, "" all): type 1 posted in the last
     * day, 2 in the last seven days, 3 all time.
     */
    private static Object noticeList(Store store, ApiServer.Call call) {
        String sign = call.param("sign") == null ? "" : call.param("sign");
        int type = call.intParam("type", 3);
        long since = type == 3 ? 0 : System.currentTimeMillis() / 1000 - (type == 1 ? 1 : 7) * 86400L;
        List<Store.Article> found = new ArrayList<>();
        for (Store.Article article : store.articles) {
            if ((sign.isEmpty() || sign.equals(String.valueOf(article.cid))) && article.posttime >= since) {
                found.add(article);
            }
        }
        found.sort((a, b) -> b.reads - a.reads);
        List<Object> rows = new ArrayList<>();
        for (Store.Article article : page(found, (Math.max(call.intParam("page", 1), 1) - 1) * PAGE)) {
            Map<String, Object> row = row(store, article);
            row.put("id", article.nid);
            // These lists know only the types 1..4; a video shows as a big image.
            row.put("images_show", article.show > 4 ? 3 : article.show);
            rows.add(row);
        }
        return rows.isEmpty() ? ApiServer.fail(409, "没有更多了") : ApiServer.ok(rows);
    }

    private static List<Store.Article> page(List<Store.Article> list, int from) {
        return list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()));
    }

    /** An article as a feed row. */
    private static Map<String, Object> row(Store store, Store.Article article) {
        long age = System.currentTimeMillis() / 1000 - article.posttime;
        return map("nid", article.nid, "title", article.title, "author", article.author,
                "read_num", String.valueOf(article.reads),
                "create_time", age < 3600 ? Math.max(age / 60, 1) + "分钟前" : age < 86400 ? age / 3600 + "小时前" : age / 86400 + "天前",
                "posttime", String.valueOf(article.posttime), "images", store.images(article),
                "images_show", article.show, "is_new", 1, "is_business", 0, "isShield", 0,
                "url", store.bodyUrl(article), "video_url", store.videoUrl(article),
                "h5url", "", "score", "0", "surplus", "0");
    }

    private static JsonObject interest(Store store, int iid) {
        for (JsonElement category : store.home.getAsJsonArray("interests")) {
            for (JsonElement interest : category.getAsJsonObject().getAsJsonArray("info")) {
                if (interest.getAsJsonObject().get("iid").getAsInt() == iid) {
                    return interest.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
