// Stands in for the data-transport CCT backend (library internal): the settings a send needs, its request and response.
package unnamed;

import java.net.URL;

public class TransportBackend {
    public EncoderRegistry dataEncoder = new ProtobufEncoder();
    public int readTimeout = 40000;

    public static final class Request {
        public URL url;
        public EventPayload payload;
        public String apiKey;
    }

    public static final class Response {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        public Response(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
