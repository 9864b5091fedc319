// Stands in for Play services' GoogleApiManager sign-out callback (unnamed/SignOutDisconnectTask): holds the API connection whose client is disconnected after sign-out.
package unnamed;

import com.google.android.gms.common.api.Api;

public class SignOutListener {
    public static class Connection {
        public final Api.Client client;

        public Connection(Api.Client client) {
            this.client = client;
        }
    }

    public final Connection connection;

    public SignOutListener(Connection connection) {
        this.connection = connection;
    }
}
