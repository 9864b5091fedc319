/*
 * Seek map over fixed-size blocks starting at dataStart: a block index maps to a time and a byte
 * offset, and a seek returns the chosen block, plus the next one when useful.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaaj;
import com.google.android.gms.internal.ads.zzaal;
import com.google.android.gms.internal.ads.zzaam;
import com.google.android.gms.internal.ads.zzen;

public final class IndexSeekMap implements zzaal {
  public final BlockAudioFormat header;
  public final int chunkSize;
  public final long dataStart;
  public final long chunkCount;
  public final long durationUs;

  public IndexSeekMap(BlockAudioFormat header, int chunkSize, long inputLength, long inputLast) {
    this.header = header;
    this.chunkSize = chunkSize;
    this.dataStart = inputLength;
    // Integer division drops a trailing partial block: dataStart 44, inputLast 4140 and blockSize
    // 1024 give 4096 / 1024 = 4 blocks.
    this.chunkCount = (inputLast - inputLength) / header.blockSize;
    this.durationUs = indexToTimeUs(chunkCount);
  }

  public final long indexToTimeUs(long index) {
    return zzen.zzw(index * chunkSize, 1000000L, header.frameRateHz);
  }

  @Override
  public final long zze() {
    return durationUs;
  }

  @Override
  public final zzaaj zzg(long timeUs) {
    // Divides timeUs * frameRateHz by chunkSize * 1000000 and passes the result on with the bounds
    // 0 and chunkCount - 1.
    long index = zzen.zzr(
                header.frameRateHz * timeUs / (chunkSize * 1000000L), 0L, chunkCount - 1);
    long startOfChunk = dataStart + this.header.blockSize * index;
    long time = indexToTimeUs(index);

    zzaam firstSeekPoint = new zzaam(time, startOfChunk);
    // A second point is added only when the time falls after the chosen block's start and a later
    // block exists; otherwise both points are the same.
    if (time < timeUs && index != this.chunkCount - 1) {
      final long secondChunk = index + 1;
      zzaam secondSeekPoint =
          new zzaam(indexToTimeUs(secondChunk), this.dataStart + this.header.blockSize * secondChunk);
      return new zzaaj(firstSeekPoint, secondSeekPoint);
    } else {
      return new zzaaj(firstSeekPoint, firstSeekPoint);
    }
  }

  @Override
  public final boolean zzh() {
    return true;
  }
}
