package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

/**
 * The invite share texts (USER_SHARE_NEW) as the invite-friend screens read them: a list of titles
 * to choose from, and the first of the share images as the icon.
 */
public class IndexInviteResp2 extends CommonResponse<IndexInviteResp2> {
    private List<String> title;
    private List<String> icon;
    private String description;
    private String link;
    private String app_name;
    private String invite_code;
    private int nid;

    public List<String> getTitle() {
        return title;
    }

    /**
     * The same answer is read as IndexInviteResp3, where icon is the list of share images; here
     * the first image is the icon, or null when there is none.
     */
    public String getIcon() {
        return icon == null || icon.isEmpty() ? null : icon.get(0);
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public int getNid() {
        return nid;
    }
}
