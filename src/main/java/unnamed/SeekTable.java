/*
 * Seek map over parallel arrays of times in microseconds and byte positions, paired by index. It
 * is always seekable and reports the start position and duration fixed at construction.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaaj;
import com.google.android.gms.internal.ads.zzaam;
import com.google.android.gms.internal.ads.zzen;

public final class SeekTable implements SeekMap {
  public final long startPosition;
  public final long durationUs;
  public final long[] positions;
  public final long[] timesUs;

  public SeekTable(long[] timesUs, long[] offsets, long startPosition, long durationUs) {
    this.timesUs = timesUs;
    this.positions = offsets;
    this.startPosition = startPosition;
    this.durationUs = durationUs;
  }

  @Override
  public final long getDurationUs() {
    return durationUs;
  }

  @Override
  public final long getPositionForTimeUs(long timeUs) {
    int index = zzen.zzd(timesUs, timeUs, true, true);
    // The index found in timesUs is used directly in positions, so both arrays must have the same
    // length.
    return positions[index];
  }

  @Override
  public final long getStartPosition() {
    return startPosition;
  }

  @Override
  public final zzaaj getSeekPoints(long timeUs) {
    int index = zzen.zzd(timesUs, timeUs, true, true);
    zzaam seekPoint = new zzaam(timesUs[index], positions[index]);
    // If the first point's zzb is below timeUs and the index is not the last, the second point
    // comes from index + 1; otherwise both points are the same one.
    if (seekPoint.zzb < timeUs && index != timesUs.length - 1) {
      int nextIndex = index + 1;
      zzaam nextSeekPoint = new zzaam(timesUs[nextIndex], positions[nextIndex]);
      return new zzaaj(seekPoint, nextSeekPoint);
    }
    return new zzaaj(seekPoint, seekPoint);
  }

  @Override
  public final boolean isSeekable() {
    return true;
  }
}
