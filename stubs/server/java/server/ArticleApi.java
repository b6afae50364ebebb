// Part of the API server stand-in (see ApiServer): the article area. An article's status (collected,
// comment count, read time), related articles, comments, replies and likes, collections, the read
// reward, the share texts and share count, and the report page.
package server;

import static server.ApiServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ArticleApi {

    /** The area's state: its seed settings (data.json "article"), the read rewards paid, the reports. */
    static final class State {
        final JsonObject seed;
        /** "uid:nid" of each read reward paid. */
        final Set<String> rewarded = new HashSet<>();
        /** "uid:nid:type" of each report, oldest first. */
        final List<String> reports = new ArrayList<>();

        State(JsonObject seed) {
            this.seed = seed;
        }
    }

    static void register(ApiServer server) {
        Store store = server.store;
        server.route("article", "article_other_detail", call -> {
            Store.Article article = store.article(call.intParam("nid", -1));
            if (article == null) {
                return ApiServer.fail(404, "文章不存在");
            }
            // The app sends a uid (no token) when it has one; opening the article marks it read.
            Store.User user = store.users.get(call.intParam("uid", -1));
            if (user != null) {
                user.reads.remove(article.nid);
                user.reads.put(article.nid, System.currentTimeMillis() / 1000);
            }
            return ApiServer.ok(map("miao", store.articleArea.seed.get("readSeconds").getAsInt(),
                    "like", user != null && user.collected.contains(article.nid) ? 1 : 0,
                    "comment", String.valueOf(comments(store, article.nid).size())));
        });
        server.route("userArticle", "randomArcs", call -> {
            Store.Article article = store.article(call.intParam("nid", -1));
            if (article == null) {
                return ApiServer.fail(404, "文章不存在");
            }
            // Newest first, the same channel's articles before the others.
            List<Store.Article> found = new ArrayList<>();
            for (int pass = 0; pass < 2; pass++) {
                for (Store.Article other : store.articles) {
                    if (other != article && (other.cid == article.cid) == (pass == 0) && found.size() < 6) {
                        found.add(other);
                    }
                }
            }
            List<Object> rows = new ArrayList<>();
            for (Store.Article other : found) {
                Map<String, Object> row = row(store, other);
                row.put("images", store.images(other).get(0));
                rows.add(row);
            }
            return ApiServer.ok(rows);
        });
        server.route("notify", "comments", call -> {
            // Newest first, each with its replies (oldest first).
            List<Store.Comment> all = comments(store, call.intParam("aid", -1));
            Collections.reverse(all);
            List<Object> rows = new ArrayList<>();
            for (Store.Comment comment : ApiServer.page(all, call)) {
                List<Object> related = new ArrayList<>();
                for (Store.Comment reply : store.comments) {
                    if (reply.replyTo == comment.mrid) {
                        related.add(map("username", store.users.get(reply.uid).username, "content", reply.content));
                    }
                }
                Store.User author = store.users.get(comment.uid);
                rows.add(map("mrid", comment.mrid, "nid", comment.nid, "uid", comment.uid,
                        "username", author.username, "avatar", author.avatar, "content", comment.content,
                        "reply_time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(comment.time * 1000)),
                        "praise_total", comment.likes.size(), "hf_total", related.size(), "related", related));
            }
            return rows.isEmpty() ? ApiServer.fail(409, "暂无评论") : ApiServer.ok(rows);
        });
        server.route("notify", "createMessage", call -> {
            Store.User user = store.users.get(call.intParam("sender", -1));
            if (user == null || user.token == null || !user.token.equals(call.param("token"))) {
                return ApiServer.loginFirst();
            }
            String content = call.param("content") == null ? "" : call.param("content").trim();
            if (content.isEmpty()) {
                return ApiServer.fail(400, "内容不能为空");
            }
            for (JsonElement word : store.articleArea.seed.getAsJsonArray("sensitive")) {
                if (content.contains(word.getAsString())) {
                    return ApiServer.fail(403, "内容含有敏感词");
                }
            }
            Store.Comment comment = new Store.Comment();
            // type 2 replies to the comment (or reply) mrid, on that comment's article.
            if (call.intParam("type", 1) == 2) {
                int mrid = call.intParam("mrid", 0);
                Store.Comment target = mrid > 0 && mrid <= store.comments.size() ? store.comments.get(mrid - 1) : null;
                if (target == null) {
                    return ApiServer.fail(404, "评论不存在");
                }
                comment.replyTo = mrid;
                comment.nid = target.nid;
            } else if (store.article(call.intParam("nid", -1)) == null) {
                return ApiServer.fail(404, "文章不存在");
            } else {
                comment.nid = call.intParam("nid", -1);
            }
            comment.mrid = store.comments.size() + 1;
            comment.uid = user.uid;
            comment.content = content;
            comment.time = System.currentTimeMillis() / 1000;
            store.comments.add(comment);
            return ApiServer.ok(null);
        });
        server.route("memberLevel", "thumbsUp", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            // nid is the comment's mrid.
            int mrid = call.intParam("nid", 0);
            if (mrid <= 0 || mrid > store.comments.size()) {
                return ApiServer.fail(404, "评论不存在");
            }
            return store.comments.get(mrid - 1).likes.add(user.uid) ? ApiServer.ok(null) : ApiServer.fail(402, "已经赞过了");
        });
        server.route("index", "add_collect", call -> collect(store, call, true));
        server.route("index", "del_collect", call -> collect(store, call, false));
        server.route("userArticle", "collection", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            // Latest collected first.
            List<Store.Article> all = new ArrayList<>();
            for (int nid : user.collected) {
                all.add(0, store.article(nid));
            }
            List<Object> rows = new ArrayList<>();
            for (Store.Article article : ApiServer.page(all, call)) {
                Map<String, Object> row = row(store, article);
                // This list knows only the types 1..4; a video shows as a big image.
                row.put("images_show", article.show > 4 ? 3 : article.show);
                rows.add(row);
            }
            return rows.isEmpty() ? ApiServer.fail(409, "没有更多了") : ApiServer.ok(rows);
        });
        server.route("memberLevel", "readmoney", call -> {
            // The app sends uid and nid only (no token).
            Store.User user = store.users.get(call.intParam("uid", -1));
            Store.Article article = store.article(call.intParam("nid", -1));
            if (user == null) {
                return ApiServer.loginFirst();
            }
            if (article == null) {
                return ApiServer.fail(404, "文章不存在");
            }
            if (!store.articleArea.rewarded.add(user.uid + ":" + article.nid)) {
                return ApiServer.fail(402, "这篇文章已经领过阅读奖励了");
            }
            int gold = store.articleArea.seed.get("readGold").getAsInt();
            store.earn(user, "阅读奖励", article.title, gold);
            store.userNew.gain(user.uid, "阅读文章");
            return ApiServer.ok(map("score", String.valueOf(gold)));
        });
        server.route("userArticle", "get_notice_info_new", call -> {
            Store.Article article = store.article(call.intParam("nid", -1));
            if (article == null) {
                return ApiServer.fail(404, "文章不存在");
            }
            Store.User user = store.users.get(call.intParam("uid", -1));
            // The share levels, one per member level; level marks the user's (0 logged out).
            List<String> etc = new ArrayList<>();
            for (JsonElement each : store.articleArea.seed.getAsJsonArray("shareLevels")) {
                etc.add(each.getAsString());
            }
            JsonObject share = store.home.getAsJsonObject("share");
            return ApiServer.ok(map("title", article.title, "description", article.body.get(0),
                    "link", store.boot.get("share_url").getAsString() + "&nid=" + article.nid + (user != null ? "&uid=" + user.uid : ""),
                    "icon", store.images(article).get(0), "app_name", share.get("app_name").getAsString(),
                    "invite_code", user != null ? user.inviteCode : "", "nid", article.nid,
                    "isShareOpen", share.get("isShareOpen").getAsInt(), "etc", etc,
                    "level", user != null ? store.userNew.levelOf(user.uid) : 0));
        });
        server.route("index", "share_article", call -> {
            Store.Article article = store.article(call.intParam("nid", -1));
            if (article == null) {
                return ApiServer.fail(404, "文章不存在");
            }
            Store.User user = store.users.get(call.intParam("uid", -1));
            if (user != null) {
                user.shared.remove(article.nid);
                user.shared.put(article.nid, System.currentTimeMillis() / 1000);
                store.userNew.gain(user.uid, "分享文章");
            }
            return ApiServer.ok(null);
        });
        server.route("index", "jb_type", call -> {
            // A web page: the report reasons as links back to this page with a type; that one records it.
            Store.Article article = store.article(call.intParam("aid", -1));
            if (article == null) {
                return null;
            }
            String self = "index.php?c=index&m=index&a=jb_type&uid=" + call.intParam("uid", -1) + "&aid=" + article.nid;
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>举报：")
                    .append(article.title).append("</h3>");
            int type = call.intParam("type", 0);
            if (type > 0) {
                store.articleArea.reports.add(call.intParam("uid", -1) + ":" + article.nid + ":" + type);
                page.append("<p>已收到您的举报，我们会尽快处理。</p>");
            } else {
                int k = 0;
                for (JsonElement reason : store.articleArea.seed.getAsJsonArray("reportTypes")) {
                    page.append("<p><a href=\"").append(self).append("&type=").append(++k).append("\">")
                            .append(reason.getAsString()).append("</a></p>");
                }
            }
            return page.append("</body></html>").toString();
        });
    }

    /** Collects (add) or un-collects an article for the logged-in user. */
    private static Object collect(Store store, ApiServer.Call call, boolean add) {
        Store.User user = call.user();
        if (user == null) {
            return ApiServer.loginFirst();
        }
        Store.Article article = store.article(call.intParam("nid", -1));
        if (article == null) {
            return ApiServer.fail(404, "文章不存在");
        }
        if (add) {
            user.collected.add(article.nid);
        } else if (!user.collected.remove(article.nid)) {
            return ApiServer.fail(404, "没有收藏这篇文章");
        }
        return ApiServer.ok(null);
    }

    /** The comments (not replies) on an article, oldest first. */
    private static List<Store.Comment> comments(Store store, int nid) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment comment : store.comments) {
            if (comment.nid == nid && comment.replyTo == 0) {
                list.add(comment);
            }
        }
        return list;
    }

    /** An article as a list row, with the feed's fields. */
    private static Map<String, Object> row(Store store, Store.Article article) {
        return map("id", article.nid, "title", article.title, "author", article.author,
                "read_num", String.valueOf(article.reads), "posttime", String.valueOf(article.posttime),
                "images", store.images(article), "images_show", article.show, "flag", 0,
                "url", store.bodyUrl(article), "video_url", store.videoUrl(article), "h5url", "");
    }
}
