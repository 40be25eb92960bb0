// Stand-in for the Storo cache library (not served here): one file per key in the
// folder StoroBuilder set, holding the JSON {"expiry": millis, "value": ...}.
package st.lowlevel.storo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.concurrent.TimeUnit;

public class Storo {
    static File dir;
    static long maxSize;
    private static final Gson gson = new Gson();

    private Storo() {
    }

    public static Put put(String key, Object value) {
        return new Put(key, value);
    }

    public static <T> Get<T> get(String key, Class<T> type) {
        return new Get<>(key, type);
    }

    public static HasExpired hasExpired(String key) {
        return new HasExpired(key);
    }

    // The stored entry, or null when the key is absent or unreadable.
    private static JsonObject read(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static class Put {
        private final String key;
        private final Object value;
        private long expiry = Long.MAX_VALUE;

        Put(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        // The entry expires this long from now; without it, never.
        public Put setExpiry(long duration, TimeUnit unit) {
            expiry = System.currentTimeMillis() + unit.toMillis(duration);
            return this;
        }

        // Returns false when the file could not be written.
        public boolean execute() {
            JsonObject entry = new JsonObject();
            entry.addProperty("expiry", expiry);
            entry.add("value", gson.toJsonTree(value));
            try (Writer writer = new FileWriter(new File(dir, key))) {
                gson.toJson(entry, writer);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    public static class Get<T> {
        private final String key;
        private final Class<T> type;

        Get(String key, Class<T> type) {
            this.key = key;
            this.type = type;
        }

        // The stored value (expired or not), or null when absent.
        public T execute() {
            JsonObject entry = read(key);
            return entry == null ? null : gson.fromJson(entry.get("value"), type);
        }
    }

    public static class HasExpired {
        private final String key;

        HasExpired(String key) {
            this.key = key;
        }

        // null when absent, true when past its expiry, else false.
        public Boolean execute() {
            JsonObject entry = read(key);
            if (entry == null) {
                return null;
            }
            return entry.get("expiry").getAsLong() < System.currentTimeMillis();
        }
    }
}
