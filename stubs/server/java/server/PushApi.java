// Part of the API server stand-in (see ApiServer): the push service's calls. A device that turns on
// Xiaomi push announces its register id (sendmessages), and a logged-in account's register id is
// kept (get_regid), so pushes can be sent to that account.
package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PushApi {

    /** The push state: devices that turned push on, and each account's register id. */
    public static final class State {
        /** The register ids of devices that turned push on, with the type they sent. */
        public final Map<String, Integer> devices = new LinkedHashMap<>();
        /** Each account's (uid) current register id. */
        public final Map<Integer, String> regIds = new HashMap<>();

        void reset() {
            devices.clear();
            regIds.clear();
        }
    }

    static void register(ApiServer server) {
        Store store = server.store;
        server.route("userOther", "sendmessages", call -> {
            String regId = call.param("regId");
            if (regId == null || regId.isEmpty()) {
                return ApiServer.fail(400, "缺少regId");
            }
            store.push.devices.put(regId, call.intParam("type", 0));
            return ApiServer.ok(null);
        });
        server.route("user", "get_regid", call -> {
            String regId = call.param("regid");
            if (!store.users.containsKey(call.intParam("uid", -1)) || regId == null || regId.isEmpty()) {
                return ApiServer.fail(400, "参数错误");
            }
            store.push.regIds.put(call.intParam("uid", -1), regId);
            return ApiServer.ok(null);
        });
    }
}
