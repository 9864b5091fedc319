// Stands in for ExoPlayer's MP3 Seeker interface as the ads SDK's copy names it (unnamed/UnknownDurationSeekMap): zzb the data end position, zzc the time of a byte position.
package unnamed;

public interface TimeSeeker {
    long zzb();

    long zzc(long position);
}
