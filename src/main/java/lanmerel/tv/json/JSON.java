package lanmerel.tv.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON over Gson.
 */
public final class JSON {

    private static final Gson GSON = new Gson();

    private JSON() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * null when the text is null or is not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
