// Part of the API server stand-in (see ApiServer): invites, messages and feedback. The invitees,
// the system notices, each account's feedback talk, the QQ contacts and the share guide pictures
// (seed key "social"); replies to an account's comments come from Store.comments.
package server;

import static server.ApiServer.map;

import com.google.gson.JsonObject;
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

    /** A friend who registered with an account's invite code. */
    public static final class Invitee {
        public String username;
        public String reg_time;
        /** The gold the friend earned the account. */
        public String score;
    }

    /** This area's state. */
    public static final class State {
        public final JsonObject seed;
        /** Oldest first. */
        public final List<Notice> notices;
        /** Per master uid, in order of registration. */
        public final Map<Integer, List<Invitee>> invitees;
        /** Per uid, oldest first. */
        public final Map<Integer, List<Feedback>> feedback;
        /** Per uid, the mnids of the notices it opened. */
        public final Map<Integer, Set<Integer>> opened = new HashMap<>();

        State(JsonObject seed) {
            this.seed = seed;
            notices = ApiServer.GSON.fromJson(seed.get("notices"), new TypeToken<List<Notice>>() { }.getType());
            invitees = ApiServer.GSON.fromJson(seed.get("invitees"), new TypeToken<HashMap<Integer, List<Invitee>>>() { }.getType());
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
        // Asked with the uid alone (the app sends no token). An account with no invitee gets the
        // empty state (409); a page past the end gets another status, which the app ignores.
        server.route("index", "new_invite_info", call -> {
            List<Invitee> all = store.social.invitees.get(call.intParam("uid", -1));
            if (all == null || all.isEmpty()) {
                return ApiServer.fail(409, "还没有邀请到好友");
            }
            List<Invitee> rows = page(all, call);
            return rows.isEmpty() ? ApiServer.fail(404, "没有更多了") : ApiServer.ok(rows);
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

    private static <T> List<T> page(List<T> all, ApiServer.Call call) {
        int from = (Math.max(call.intParam("page", 1), 1) - 1) * PAGE;
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
    }

    /** A page of rows; an empty first page is an empty list, a page past the end 409. */
    private static Object pageOrEnd(List<Object> all, ApiServer.Call call) {
        List<Object> rows = page(all, call);
        return rows.isEmpty() && call.intParam("page", 1) > 1 ? ApiServer.fail(409, "没有更多了") : ApiServer.ok(rows);
    }
}
