/*
 * Response carrying a numeric level, its XP as text and an avatar string, alongside the inherited
 * status. Unlike UserPrivilegeResp, levelXP here is a String, so values passed between the two
 * need conversion.
 */
package com.jalnero.fengyun.http.model.index;

import com.jalnero.fengyun.http.util.CommonResponse;

public class IndexGradleResp extends CommonResponse<IndexGradleResp> {
    private int level;

    private String levelXP;
    private String avatar;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelXP() {
        return levelXP;
    }

    public void setLevelXP(String levelXP) {
        this.levelXP = levelXP;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
