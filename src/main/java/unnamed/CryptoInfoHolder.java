/*
 * Pairs a MediaCodec.CryptoInfo with an encryption Pattern; marked for API 24, the level at which
 * CryptoInfo.Pattern exists.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.MediaCodec;

@TargetApi(24)
public final class CryptoInfoHolder {
    public final MediaCodec.CryptoInfo cryptoInfo;
    public final MediaCodec.CryptoInfo.Pattern pattern;

    public CryptoInfoHolder(MediaCodec.CryptoInfo cryptoInfo) {
        this.cryptoInfo = cryptoInfo;
        // Starts with 0 blocks to encrypt and 0 to skip, so no pattern is applied until it is
        // changed.
        this.pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }
}
