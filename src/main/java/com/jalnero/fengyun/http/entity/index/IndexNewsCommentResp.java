/*
 * Holds the fields of a single comment plus a list of replies related to it; unlike most response
 * classes alongside it, it extends CommonListResponse, parameterised with itself. Every accessor
 * reads or writes one field directly, with no checks.
 */
package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.model.user.ReplyRelated;
import com.jalnero.fengyun.http.util.CommonListResponse;

import java.util.List;

public class IndexNewsCommentResp extends CommonListResponse<IndexNewsCommentResp> {

    /**
     * The int identifiers read as 0 when never set, so here 0 cannot be told apart from a missing
     * value.
     */
    private int uid;
    private int mrid;
    private int nid;
    private String content;
    /**
     * reply_time is kept as text; nothing here parses or validates its format.
     */
    private String reply_time;
    private String avatar;
    private int praise_total;
    private String username;

    private int hf_total;// 回复评论数量

    /**
     * Null until setRelated runs; getRelated returns the stored reference, so changes a caller
     * makes to that list show up in this object.
     */
    private List<ReplyRelated> related; // 首页回复了该评论的回复列表

    public List<ReplyRelated> getRelated() {
        return related;
    }

    public int getHf_total() {
        return hf_total;
    }

    public void setHf_total(int hf_total) {
        this.hf_total = hf_total;
    }

    public void setRelated(List<ReplyRelated> related) {
        this.related = related;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getMrid() {
        return mrid;
    }

    public void setMrid(int mrid) {
        this.mrid = mrid;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPraise_total() {
        return praise_total;
    }

    public void setPraise_total(int praise_total) {
        this.praise_total = praise_total;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
