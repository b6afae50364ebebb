/*
 * Carries a single image url for the invite instructions and extends CommonResponse typed with
 * itself.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * The invite instructions image.
 */
public class UserInviteLookInfoResp extends CommonResponse<UserInviteLookInfoResp> {
    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }
}
