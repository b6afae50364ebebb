/*
 * Holds one of the user's comments together with the article it sits on and the replies to it, all
 * read-only, and extends CommonListResponse typed with itself. The comment runs from uid to
 * praise_total, related carries the ReplyRelated rows, and the fields after related describe the
 * article.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.model.user.ReplyRelated;
import com.jalnero.fengyun.http.util.CommonListResponse;

import java.util.List;

/**
 * One comment of the user, with the article it is on and the replies to it.
 */
public class UserNewsReplyResp extends CommonListResponse<UserNewsReplyResp> {
    /**
     * uid, mrid and nid are ints that read 0 if never assigned, so a 0 does not show whether the
     * value was present.
     */
    private int uid;
    private int mrid;
    private int nid;
    private String username;
    private String avatar;
    private String content;
    private String time;
    private int praise_total;
    /**
     * Reads null rather than empty when never assigned, so code that loops over it needs a null
     * check first.
     */
    private List<ReplyRelated> related;
    private String title;
    private String author;
    private String h5url;
    private String posttime;
    private String url;
    private String video_url;

    public int getUid() {
        return uid;
    }

    public int getMrid() {
        return mrid;
    }

    public int getNid() {
        return nid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getPraise_total() {
        return praise_total;
    }

    public List<ReplyRelated> getRelated() {
        return related;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getH5url() {
        return h5url;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_url() {
        return video_url;
    }
}
