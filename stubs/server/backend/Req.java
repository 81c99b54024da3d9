// Backend stand-in for tests and local runs (not the real backend): one incoming request as the
// route handlers see it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class Req {
    /** "GET" or "POST". */
    public final String method;
    /** The route path relative to /m/, trimmed, e.g. "user/login.dox". */
    public final String path;
    /** The JSON body; an empty object when there is none. */
    public final JsonObject body;
    /** The caller: the `userId` header, null when absent. */
    public final String userId;
    public final Map<String, String> query;
    /** Values of the route's "{name}" segments. */
    public final Map<String, String> pathParams;
    /** "http://" + the request's Host header, e.g. "http://127.0.0.1:8080". */
    public final String base;

    Req(String method, String path, JsonObject body, String userId, Map<String, String> query,
        Map<String, String> pathParams, String base) {
        this.method = method;
        this.path = path;
        this.body = body;
        this.userId = userId == null || userId.isEmpty() ? null : userId;
        this.query = query;
        this.pathParams = pathParams;
        this.base = base;
    }

    /** A body field as text (numbers and booleans too); null when absent or JSON null. */
    public String str(String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** A body field as an int, whether sent as a number or as text; def when absent or not a number. */
    public int integer(String key, int def) {
        String s = str(key);
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** This server's absolute URL for a path such as "/files/a.png" (each part of a comma list); others unchanged. */
    public String url(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.isEmpty()) {
            return pathOrUrl;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : pathOrUrl.split(",", -1)) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(part.startsWith("/") ? base + part : part);
        }
        return sb.toString();
    }
}
