/*
 * Contract for an object that exposes a value together with a zzcn configuration.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcn;

public interface ValueConfigHolder {
  zzcn getConfig();
  Object getValue();
}
