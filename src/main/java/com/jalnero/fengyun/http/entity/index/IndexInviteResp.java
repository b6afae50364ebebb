/*
 * A share payload that can be a response or a value built by hand. The setters make it mutable,
 * and nothing checks the link or icon strings.
 */
package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

/**
 * What a share sends (title, text, link, icon), built by the caller or answered by a share-info request; isShareOpen, etc and level come with the answer.
 */
public class IndexInviteResp extends CommonResponse<IndexInviteResp> {
    private String title;
    private String description;
    private String link;
    private String icon;
    private String app_name;
    private String invite_code;
    private int nid;
    /**
     * Has no setter, so on an object built by hand it stays 0; only a response can set it, and the
     * same holds for etc and level.
     */
    private int isShareOpen;
    /**
     * A list of strings taken from the response as it is, or null when absent.
     */
    private List<String> etc;
    private int level;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getIsShareOpen() {
        return isShareOpen;
    }

    public List<String> getEtc() {
        return etc;
    }

    public int getLevel() {
        return level;
    }
}
