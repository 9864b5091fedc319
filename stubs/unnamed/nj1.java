// Stands in for an unidentified library's obfuscated nj1 as unnamed/StringResultCallback uses it: the string results b, keyed by a request's key a.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class nj1 {
    public final Map<String, String> b = new HashMap<>();

    public static class a {
        public final String a;

        public a(String key) {
            this.a = key;
        }
    }
}
