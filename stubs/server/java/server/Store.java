// Part of the API server stand-in (see ApiServer): the server's state, in memory, seeded from
// stubs/server/data.json.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class Store {

    /** A registered account. */
    public static final class User {
        public int uid;
        public String token;
    }

    /** The boot config (web_data) and its answer's status. */
    public JsonObject boot;
    public int bootStatus;
    /** Which ad source fills each ad place (ARC_AD_PLACE). */
    public JsonObject adPlace;
    public final Map<Integer, User> users = new HashMap<>();

    Store() {
        reset();
    }

    /** Back to the seed state. */
    public synchronized void reset() {
        JsonObject seed = seed();
        boot = seed.getAsJsonObject("boot");
        bootStatus = 200;
        adPlace = seed.getAsJsonObject("adPlace");
        users.clear();
    }

    private static JsonObject seed() {
        File file = new File(System.getProperty("server.dir", "stubs/server"), "data.json");
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed data " + file.getAbsolutePath(), e);
        }
    }
}
