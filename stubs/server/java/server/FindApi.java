// Part of the API server stand-in (see ApiServer): the find area. The find tab's mode (BDCONTENT)
// and the article search (SEARCH).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FindApi {

    /** The find tab's mode: flag 0 shows the own feed, else the Baidu content page of appid and channelid. */
    public static final class State {
        public int flag;
        public String appid;
        public int channelid;
    }

    static void register(ApiServer server) {
        Store store = server.store;
        server.route("userOther", "bdcontent", call -> ApiServer.ok(store.find));
        server.route("userArticle", "search", call -> {
            String keywd = call.param("keywd") == null ? "" : call.param("keywd").trim().toLowerCase(Locale.ROOT);
            List<Store.Article> found = new ArrayList<>();
            for (Store.Article article : store.articles) {
                if (!keywd.isEmpty() && article.title.toLowerCase(Locale.ROOT).contains(keywd)) {
                    found.add(article);
                }
            }
            List<Object> rows = new ArrayList<>();
            for (Store.Article article : ApiServer.page(found, call)) {
                rows.add(row(store, article));
            }
            // An empty list is the end of the results (on page 1: nothing found).
            return ApiServer.ok(rows);
        });
    }

    /** An article as a search row: create_time is its unix time, and a video shows as a big image (types 1..4 only). */
    private static Map<String, Object> row(Store store, Store.Article article) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("nid", article.nid);
        row.put("title", article.title);
        row.put("author", article.author);
        row.put("read_num", String.valueOf(article.reads));
        row.put("create_time", String.valueOf(article.posttime));
        row.put("posttime", String.valueOf(article.posttime));
        row.put("images", store.images(article));
        row.put("images_show", article.show > 4 ? 3 : article.show);
        row.put("url", store.bodyUrl(article));
        row.put("video_url", store.videoUrl(article));
        row.put("h5url", "");
        return row;
    }
}
