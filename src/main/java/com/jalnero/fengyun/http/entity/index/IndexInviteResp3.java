/*
 * A read-only answer in which title and icon are lists and icons is a separate single string.
 * Nothing here picks an entry or checks that either list is non-empty; the caller must do both.
 */
package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

/**
 * The share texts and images for an invite (USER_SHARE_NEW): title and icon are lists to choose from.
 */
public class IndexInviteResp3 extends CommonResponse<IndexInviteResp3> {
    private List<String> title;
    private List<String> icon;
    private String icons;
    private String description;
    private String link;
    private String look;
    private String app_name;
    private String invite_code;
    private int nid;
    private int isShareOpen;
    /**
     * Like look, a plain string passed through as received; null when the response leaves it out.
     */
    private String video;

    public List<String> getTitle() {
        return title;
    }

    public List<String> getIcon() {
        return icon;
    }

    public String getIcons() {
        return icons;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getLook() {
        return look;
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

    public int getIsShareOpen() {
        return isShareOpen;
    }

    public String getVideo() {
        return video;
    }
}
