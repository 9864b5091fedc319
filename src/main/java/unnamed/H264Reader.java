/*
 * Holds reader state for a stream written to the given output: two int-keyed sparse arrays,
 * timestamp fields and flags.
 */
package unnamed;

import android.util.SparseArray;

import com.google.android.gms.internal.ads.zzaah;
import com.google.android.gms.internal.ads.zzaap;

public final class H264Reader {
  public final SparseArray pesReaders;
  public final SparseArray sections;
  public final zzaap reader;
  public long firstTimeUs;
  public long pesTimeUs;
  public long prevPesTimeUs;
  public long timestampOffset;
  public boolean hasSeenKeyFrame;
  public boolean formatFound;
  public int nalState;

  public H264Reader(zzaap output) {
    reader = output;
    sections = new SparseArray();
    pesReaders = new SparseArray();
    byte[] buffer = new byte[128];
    new zzaah(buffer, 0, 0);
    // formatFound starts false; the timestamp fields and the other flag and state fields keep
    // Java's defaults of zero and false.
    formatFound = false;
  }
}
