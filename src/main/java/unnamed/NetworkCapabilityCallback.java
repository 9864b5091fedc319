/*
 * Keeps the owner's field a in step with the network's capabilities: set on each change, cleared
 * to null when the network is lost.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.google.android.gms.internal.ads.zzapi;

public final class NetworkCapabilityCallback extends ConnectivityManager.NetworkCallback {
  public final zzapi owner;

  public NetworkCapabilityCallback(zzapi zzapi) {
    this.owner = zzapi;
  }

  @Override
  public final void onLost(Network network) {
    // Both callbacks lock zzapi.class, so readers holding that lock see the latest write.
    synchronized (zzapi.class) {
      this.owner.a = null;
    }
  }

  @Override
  public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
    synchronized (zzapi.class) {
      this.owner.a = networkCapabilities;
    }
  }
}
