/*
 * Passes the response to g91.h, then hands its body to gg0.g.
 */
package unnamed;

import java.io.IOException;

public final class ResponseParser {

    public static qg0 parse(HttpResponse2 httpResponse2) throws IOException {
        g91.h(httpResponse2);
        return gg0.g(httpResponse2.body());
    }
}
