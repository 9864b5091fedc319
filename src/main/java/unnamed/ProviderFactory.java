/*
 * Exposes a shared DEFAULT, built once at interface initialization by wrapping a new zzov in a
 * zzow.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzov;
import com.google.android.gms.internal.ads.zzow;

public interface ProviderFactory {
  ProviderFactory DEFAULT = create();

  static ProviderFactory create() {
    return new zzow(new zzov());
  }
}
