package com.jalnero.fengyun.http.entity.user_new;

import com.jalnero.fengyun.http.util.CommonListResponse;

/**
 * One experience record: what earned it, the XP and when.
 */
public class UserMyExperience extends CommonListResponse<UserMyExperience> {
    private String name;
    private String XP;
    private String created;

    public String getName() {
        return name;
    }

    public String getXP() {
        return XP;
    }

    public String getCreated() {
        return created;
    }
}
