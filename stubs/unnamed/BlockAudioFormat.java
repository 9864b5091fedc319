// Stands in for the block-based audio format header (block size, frame rate) unnamed/IndexSeekMap seeks by, as in ExoPlayer's WAV header.
package unnamed;

public class BlockAudioFormat {
    public final int blockSize;
    public final int frameRateHz;

    public BlockAudioFormat(int blockSize, int frameRateHz) {
        this.blockSize = blockSize;
        this.frameRateHz = frameRateHz;
    }
}
