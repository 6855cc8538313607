// Stand-in for Gson's JsonParser (its string parse).
package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** Stand-in for Gson's JsonParser (its string parse). */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }
}
