// Part of the API server stand-in (see ApiServer): invites, messages and feedback. The system
// notices, each account's feedback talk, the QQ contacts and the share guide pictures (seed key
// "social"); the invited friends come from the bindings (UserNewApi), replies to an account's
// comments from Store.comments.
package server;

import static server.ApiServer.map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SocialApi {

    private static final int PAGE = 10;

    /** A system notice; mnid is its index in State.notices + 1. */
    public static final class Notice {
        public String title;
        public String content;
        /** A picture shown under the text, or "". */
        public String img;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String time;
    }

    /** One message of an account's feedback talk: type 1 the user's, 2 the service's answer. */
    public static final class Feedback {
        public int type;
        public String content;
    }

    /** This area's state. */
    public static final class State {
        public final JsonObject seed;
        /** Oldest first. */
        public final List<Notice> notices;
        /** Per uid, oldest first. */
        public final Map<Integer, List<Feedback>> feedback;
        /** Per uid, the mnids of the notices it opened. */
        public final Map<Integer, Set<Integer>> opened = new HashMap<>();

        State(JsonObject seed) {
            this.seed = seed;
            notices = ApiServer.GSON.fromJson(seed.get("notices"), new TypeToken<List<Notice>>() { }.getType());
            feedback = ApiServer.GSON.fromJson(seed.get("feedback"), new TypeToken<HashMap<Integer, List<Feedback>>>() { }.getType());
        }

        public Set<Integer> openedBy(int uid) {
            return opened.computeIfAbsent(uid, key -> new HashSet<>());
        }

        public List<Feedback> feedbackOf(int uid) {
            return feedback.computeIfAbsent(uid, key -> new ArrayList<>());
        }
    }

    static void register(ApiServer server) {
        Store store = server.store;
        // The account's apprentices, in order of binding, with the gold each earned it. Asked with
        // the uid alone (the app sends no token). An account with none gets the empty state (409);
        // a page past the end gets another status, which the app ignores.
        server.route("index", "new_invite_info", call -> {
            List<Object> all = new ArrayList<>();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            store.userNew.apprentices(call.intParam("uid", -1)).forEach((uid, bind) -> all.add(map("username",
                    store.users.get(uid).username, "reg_time", day.format(new Date(bind.time * 1000)), "score", String.valueOf(bind.gold))));
            if (all.isEmpty()) {
                return ApiServer.fail(409, "还没有邀请到好友");
            }
            List<Object> rows = ApiServer.page(all, call);
            return rows.isEmpty() ? ApiServer.fail(404, "没有更多了") : ApiServer.ok(rows);
        });
        // The invite page, posted with the app's login ({"uid":..,"token":..}): the poster's invite
        // code with a button that copies it, and the share buttons (showToast 1-4 the share targets,
        // 5 the link).
        server.path("/invite.html", call -> {
            JsonObject login = call.body.startsWith("{") ? JsonParser.parseString(call.body).getAsJsonObject() : new JsonObject();
            Store.User user = login.has("uid") ? store.users.get(login.get("uid").getAsInt()) : null;
            String code = user == null ? "" : "<p>我的邀请码：" + user.inviteCode + "</p><button onclick=\"android.showCopy('"
                    + user.inviteCode + "')\">复制邀请码</button>\n";
            return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>邀请好友</title></head>\n"
                    + "<body><h1>邀请好友赚金币</h1><p>好友填写你的邀请码，双方都有奖励。</p>\n" + code
                    + "<button onclick=\"android.showToast('1')\">微信好友</button> <button onclick=\"android.showToast('2')\">朋友圈</button>\n"
                    + "<button onclick=\"android.showToast('3')\">QQ好友</button> <button onclick=\"android.showToast('4')\">QQ空间</button>\n"
                    + "<button onclick=\"android.showToast('5')\">复制链接</button></body></html>";
        });
        server.route("userOther", "inviteImage", call -> ApiServer.ok(map("imgurl", store.social.seed.get("inviteImage").getAsString())));
        server.route("other", "fximg", call -> ApiServer.ok(map("ydimg1", store.social.seed.get("shareGuide"))));
        server.route("other", "qq_group", call -> ApiServer.ok(store.social.seed.get("qq")));

        // System notices, newest first.
        server.route("notify", "pullAnnounce_new", call -> {
            if (call.user() == null) {
                return ApiServer.loginFirst();
            }
            List<Object> all = new ArrayList<>();
            for (int i = store.social.notices.size() - 1; i >= 0; i--) {
                Notice notice = store.social.notices.get(i);
                all.add(map("mnid", String.valueOf(i + 1), "title", notice.title, "content", notice.content, "create_time", notice.time));
            }
            return pageOrEnd(all, call);
        });
        server.route("notify", "announceDetail", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            int mnid = call.intParam("nid", 0);
            if (mnid < 1 || mnid > store.social.notices.size()) {
                return ApiServer.fail(404, "消息不存在");
            }
            Notice notice = store.social.notices.get(mnid - 1);
            store.social.openedBy(user.uid).add(mnid);
            return ApiServer.ok(map("title", notice.title, "create_time", notice.time, "content", notice.content, "img", notice.img));
        });

        // Others' replies to my comments, newest first; related is the thread the reply answers,
        // from its first comment down to the one replied to.
        server.route("notify", "getMessage_news", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            List<Object> all = new ArrayList<>();
            for (int i = store.comments.size() - 1; i >= 0; i--) {
                Store.Comment reply = store.comments.get(i);
                if (reply.replyTo == 0 || reply.uid == user.uid || store.comments.get(reply.replyTo - 1).uid != user.uid) {
                    continue;
                }
                List<Object> related = new ArrayList<>();
                for (int mrid = reply.replyTo; mrid != 0; mrid = store.comments.get(mrid - 1).replyTo) {
                    Store.Comment earlier = store.comments.get(mrid - 1);
                    related.add(0, map("username", store.users.get(earlier.uid).username, "content", earlier.content));
                }
                Store.User from = store.users.get(reply.uid);
                Store.Article article = store.article(reply.nid);
                Map<String, Object> row = map("uid", reply.uid, "mrid", reply.mrid, "nid", reply.nid,
                        "username", from.username, "avatar", from.avatar, "content", reply.content,
                        "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(reply.time * 1000)),
                        "praise_total", reply.likes.size(), "related", related);
                row.putAll(map("title", article.title, "author", article.author, "url", store.bodyUrl(article),
                        "video_url", store.videoUrl(article),
                        "posttime", String.valueOf(article.posttime), "h5url", ""));
                all.add(row);
            }
            return pageOrEnd(all, call);
        });

        // The feedback talk: page 1 is the newest ten messages, each page oldest first.
        server.route("userFeedback", "feedback_list", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            List<Feedback> talk = store.social.feedbackOf(user.uid);
            int page = Math.max(call.intParam("page", 1), 1);
            int to = Math.max(talk.size() - (page - 1) * PAGE, 0);
            if (to == 0 && page > 1) {
                return ApiServer.fail(409, "没有更多了");
            }
            List<Object> list = new ArrayList<>();
            for (Feedback message : talk.subList(Math.max(to - PAGE, 0), to)) {
                list.add(map("type", message.type, "content", message.content,
                        "avatar", message.type == 1 ? user.avatar : store.social.seed.get("serviceAvatar").getAsString()));
            }
            JsonObject qq = store.social.seed.getAsJsonObject("qq");
            return ApiServer.ok(map("qq_service", qq.get("qq_service"), "qq_group", qq.get("qq_group"),
                    "andiord_key", qq.get("andiord_key"), "list", list));
        });
        server.route("index", "feedback", call -> {
            Store.User user = call.user();
            if (user == null) {
                return ApiServer.loginFirst();
            }
            String content = call.param("content") == null ? "" : call.param("content").trim();
            if (content.isEmpty()) {
                return ApiServer.fail(400, "请输入需要反馈的内容");
            }
            Feedback message = new Feedback();
            message.type = 1;
            message.content = content;
            store.social.feedbackOf(user.uid).add(message);
            return ApiServer.envelope(200, "感谢您的反馈，我们会尽快回复", null);
        });
    }

    /** A page of rows; an empty first page is an empty list, a page past the end 409. */
    private static Object pageOrEnd(List<Object> all, ApiServer.Call call) {
        List<Object> rows = ApiServer.page(all, call);
        return rows.isEmpty() && call.intParam("page", 1) > 1 ? ApiServer.fail(409, "没有更多了") : ApiServer.ok(rows);
    }
}
