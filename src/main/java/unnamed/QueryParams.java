/*
 * Reads a true/false query parameter of a request URL (false when it is absent).
 */
package unnamed;

import okhttp3.HttpUrl;

public final class QueryParams {
    public static Boolean getBoolean(HttpUrl url, String name) {
        return Boolean.valueOf(url.queryParameter(name));
    }
}
