// Stands in for a class of the ExoPlayer copy bundled in AppLovin's SDK. The AppLovin stand-ins play no media,
// so no decoder hands out output buffers here.
package com.applovin.exoplayer2.c;

public class i {
    public interface a {
        void releaseOutputBuffer(i buffer);
    }
}
