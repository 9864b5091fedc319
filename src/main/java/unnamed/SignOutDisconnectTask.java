/*
 * Disconnects the API client held by a SignOutListener's connection, giving a sign-out reason.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public final class SignOutDisconnectTask implements Runnable {
    public final SignOutListener listener;

    public SignOutDisconnectTask(SignOutListener signOutListener) {
        this.listener = signOutListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Api.Client client = this.listener.connection.client;
        // The reason is the client's class name followed by " disconnecting because it was signed
        // out."
        StringBuilder sb = new StringBuilder();
        sb.append(client.getClass().getName());
        sb.append(" disconnecting because it was signed out.");
        client.disconnect(sb.toString());
    }
}
