// Part of the API server stand-in (see ApiServer): logging in with mobile and password.
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class LoginApi {

    static void register(ApiServer server) {
        Store store = server.store;
        server.route("user", "new_login", call -> {
            for (Store.User user : store.users.values()) {
                if (user.mobile.equals(call.param("mobile")) && user.password.equals(call.param("password"))) {
                    return loggedIn(user);
                }
            }
            return ApiServer.fail(401, "手机号或密码错误");
        });
    }

    /**
     * The answer to a successful log-in (UserRegisterResp). Each log-in issues a new token; the
     * previous one stops working.
     */
    static Map<String, Object> loggedIn(Store.User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", user.uid);
        data.put("username", user.username);
        data.put("token", user.token);
        data.put("mobile", user.mobile);
        data.put("avatar", user.avatar);
        data.put("invite_code", user.inviteCode);
        data.put("score", String.valueOf(user.gold));
        return ApiServer.envelope(200, "登录成功", data);
    }
}
