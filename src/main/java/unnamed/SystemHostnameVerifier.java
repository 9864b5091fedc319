package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that delegates to the platform's default hostname verification.
 */
public class SystemHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        // The default verifier is looked up on every call, so a later change to it takes effect.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
