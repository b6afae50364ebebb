// Part of the API server stand-in (see ApiServer): the boot config and the ad-place switches.
package server;

final class BootApi {

    static void register(ApiServer server) {
        Store store = server.store;
        server.route("other", "web_data", call -> store.bootStatus == 200
                ? ApiServer.ok(store.boot)
                : ApiServer.fail(store.bootStatus, "服务维护中"));
        server.route("userOther", "arcAdPlacePlatform", call -> ApiServer.ok(store.adPlace));
    }
}
