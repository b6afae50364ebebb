package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * The user's mailing address for prizes (GET_ADDRESS): who receives, their phone, where.
 */
public class UserAddressResp extends CommonResponse<UserAddressResp> {
    private String name;
    private String mobile;
    private String address;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
