package com.jalnero.fengyun.http.entity.user;

/**
 * The result popup of a withdrawal: the same fields as any result popup (UserDataEmptyResp).
 */
public class UserWithdrwaSuccessResp extends UserDataEmptyResp {
}
