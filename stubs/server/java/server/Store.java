// Part of the API server stand-in (see ApiServer): the server's state, in memory, seeded from
// stubs/server/data.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    /** A registered account. */
    public static final class User {
        public int uid;
        public String token;
        public String mobile;
        public String password;
        public String username;
        public String avatar;
        public String inviteCode;
        /** Gold coins; 1000 are one yuan. */
        public int gold;
        /** The WeChat identity bound to the account, or null. */
        public String openid;
        /** 1 male, 2 female, 0 not given. */
        public int sex;
        /** Y.M.D as the app sends it, or null until set (it can be set once). */
        public String birthday;
        /** A banned account's profile answers 444. */
        public boolean banned;
        /** Whether the newbie reward has been paid. */
        public boolean taskRewarded;
        /** The interest ids the account starts with (seed only; see Store.interests). */
        List<Integer> interests;
        /** Every change of gold, oldest first (see Store.earn). */
        public transient List<Income> incomes;
        /** The articles this account read, and those it shared, each with its latest time (unix seconds), oldest first. */
        public transient Map<Integer, Long> reads;
        public transient Map<Integer, Long> shared;
        /** The articles this account collected. */
        public transient Set<Integer> collected;
    }

    /** One change of an account's gold. */
    public static final class Income {
        public String title;
        public String detail;
        public int gold;
        /** Unix seconds. */
        public long time;
    }

    /** A comment on an article, or a reply to one (replyTo is the comment's mrid, else 0). */
    public static final class Comment {
        public int mrid;
        public int nid;
        public int uid;
        public int replyTo;
        public String content;
        /** Unix seconds. */
        public long time;
        /** The uids that liked it. */
        public final Set<Integer> likes = new LinkedHashSet<>();
    }

    /** A news channel. */
    public static final class Channel {
        public int cid;
        public String name;
    }

    /** An article: its feed fields and its body paragraphs. */
    public static final class Article {
        public int nid;
        public int cid;
        public String title;
        public String author;
        public int reads;
        /** Hours between posting and the seed's "now" (reset time). */
        public int age;
        /** The feed's view type (images_show): 1 no image, 2 one, 3 big, 4 three, 10 video. */
        public int show;
        public List<String> body;
        /** Unix seconds, set at reset from age. */
        public long posttime;
    }

    /** The boot config (web_data) and its answer's status. */
    public JsonObject boot;
    public int bootStatus;
    /** Which ad source fills each ad place (ARC_AD_PLACE). */
    public JsonObject adPlace;
    /** The home area's fixed content: default channels, interests, share texts, newbie tasks. */
    public JsonObject home;
    public final Map<Integer, User> users = new HashMap<>();
    /** All channels; the first one ("推荐") shows every channel's articles. */
    public final List<Channel> channels = new ArrayList<>();
    /** All articles, newest first. */
    public final List<Article> articles = new ArrayList<>();
    /** Per identity (see ApiServer.Call.identity): saved channel order, unwanted articles, interests. */
    public final Map<String, List<Integer>> myChannels = new HashMap<>();
    public final Map<String, Set<Integer>> notCared = new HashMap<>();
    public final Map<String, Set<Integer>> interests = new HashMap<>();
    /** Comments and replies of all articles, oldest first; an mrid is its index + 1. */
    public final List<Comment> comments = new ArrayList<>();
    /** The vm/user_new screens' state: masters and XP (see UserNewApi). */
    public final UserNewApi.State userNew = new UserNewApi.State();
    /** The account area: codes sent, app entries, addresses, the newest version. */
    public AccountApi.State account;
    /** The find tab's mode (see FindApi). */
    public FindApi.State find;
    /** The gold area: sign-ins, exchanges, withdrawals (see GoldApi). */
    public final GoldApi.State gold = new GoldApi.State();
    /** Invites, system notices and feedback (see SocialApi). */
    public SocialApi.State social;
    /** The push service's devices and register ids (see PushApi). */
    public final PushApi.State push = new PushApi.State();
    /** The article area's settings, read rewards and reports (see ArticleApi). */
    ArticleApi.State articleArea;

    Store() {
        reset();
    }

    /** Back to the seed state. */
    public synchronized void reset() {
        JsonObject seed = seed();
        boot = seed.getAsJsonObject("boot");
        bootStatus = 200;
        adPlace = seed.getAsJsonObject("adPlace");
        home = seed.getAsJsonObject("home");
        find = ApiServer.GSON.fromJson(seed.get("find"), FindApi.State.class);
        articleArea = new ArticleApi.State(seed.getAsJsonObject("article"));
        users.clear();
        myChannels.clear();
        notCared.clear();
        interests.clear();
        comments.clear();
        userNew.reset(seed.getAsJsonObject("userNew"));
        account = new AccountApi.State(seed.getAsJsonObject("account"));
        gold.reset(seed.getAsJsonObject("gold"));
        social = new SocialApi.State(seed.getAsJsonObject("social"));
        push.reset();
        for (JsonElement element : seed.getAsJsonArray("users")) {
            User user = ApiServer.GSON.fromJson(element, User.class);
            user.incomes = new ArrayList<>();
            user.reads = times(element.getAsJsonObject().get("read"));
            user.collected = new LinkedHashSet<>();
            user.shared = times(element.getAsJsonObject().get("shared"));
            users.put(user.uid, user);
            interestsOf("uid:" + user.uid).addAll(user.interests);
        }
        channels.clear();
        channels.addAll(listOf(seed.get("channels"), Channel.class));
        articles.clear();
        articles.addAll(listOf(seed.get("articles"), Article.class));
        long now = System.currentTimeMillis() / 1000;
        for (Article article : articles) {
            // The nid keeps two articles of the same age apart, so posttime works as a cursor.
            article.posttime = now - article.age * 3600L - article.nid;
        }
        Collections.sort(articles, (a, b) -> Long.compare(b.posttime, a.posttime));
        RankApi.reset(this, seed.getAsJsonObject("rank"));
    }

    public Channel channel(int cid) {
        for (Channel channel : channels) {
            if (channel.cid == cid) {
                return channel;
            }
        }
        return null;
    }

    /** The article's pictures as the feed shows them: three for a three-image row, else one. */
    public List<String> images(Article article) {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < (article.show == 4 ? 3 : 1); i++) {
            images.add(boot.get("web_url").getAsString() + "/img/a" + ((article.nid + i) % 6 + 1) + ".png");
        }
        return images;
    }

    /** The address of the article's body JSON, which every article row gives as its url. */
    public String bodyUrl(Article article) {
        return boot.get("web_url").getAsString() + "/article/" + article.nid + ".json";
    }

    /** The video page of a video article, else "". */
    public String videoUrl(Article article) {
        return article.show == 10 ? boot.get("web_url").getAsString() + "/video.html?nid=" + article.nid : "";
    }

    /** The invite link: the share address with the account's invite code (none without an account). */
    public String shareLink(User user) {
        return boot.get("share_url").getAsString() + (user != null ? "&code=" + user.inviteCode : "");
    }

    /** The invite page, whose buttons call the app's bridge; the app posts the login to it. */
    public String invitePage() {
        return boot.get("web_url").getAsString() + "/invite.html";
    }

    public Article article(int nid) {
        for (Article article : articles) {
            if (article.nid == nid) {
                return article;
            }
        }
        return null;
    }

    /** The identity's channels: what it saved, else the seed's defaults. */
    public List<Channel> channelsOf(String identity) {
        List<Integer> cids = myChannels.get(identity);
        if (cids == null) {
            cids = listOf(home.get("defaultChannels"), Integer.class);
        }
        List<Channel> list = new ArrayList<>();
        for (int cid : cids) {
            list.add(channel(cid));
        }
        return list;
    }

    /**
     * Changes the account's gold by gold (negative to spend) and records why.
     */
    public void earn(User user, String title, String detail, int gold) {
        Income income = new Income();
        income.title = title;
        income.detail = detail;
        income.gold = gold;
        income.time = System.currentTimeMillis() / 1000;
        user.gold += gold;
        user.incomes.add(income);
    }

    /**
     * The gold the account earned since the time (unix seconds). All time (since 0) also counts
     * the opening balance, the gold it held before its recorded changes.
     */
    public int earned(User user, long since) {
        int total = 0;
        int opening = user.gold;
        for (Income income : user.incomes) {
            opening -= income.gold;
            total += income.gold > 0 && income.time >= since ? income.gold : 0;
        }
        return total + (since == 0 ? opening : 0);
    }

    public Set<Integer> notCaredBy(String identity) {
        return notCared.computeIfAbsent(identity, key -> new LinkedHashSet<>());
    }

    public Set<Integer> interestsOf(String identity) {
        return interests.computeIfAbsent(identity, key -> new LinkedHashSet<>());
    }

    /** Articles with their times, from the seed's {"nid": hours ago} (none if absent), oldest first. */
    static Map<Integer, Long> times(JsonElement hoursAgo) {
        long now = System.currentTimeMillis() / 1000;
        Map<Integer, Long> times = new LinkedHashMap<>();
        if (hoursAgo != null) {
            hoursAgo.getAsJsonObject().entrySet().stream().sorted((a, b) -> b.getValue().getAsInt() - a.getValue().getAsInt())
                    .forEach(entry -> times.put(Integer.parseInt(entry.getKey()), now - entry.getValue().getAsLong() * 3600));
        }
        return times;
    }

    private static <T> List<T> listOf(JsonElement json, Class<T> type) {
        return ApiServer.GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    private static JsonObject seed() {
        File file = new File(System.getProperty("server.dir", "stubs/server"), "data.json");
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed data " + file.getAbsolutePath(), e);
        }
    }
}
