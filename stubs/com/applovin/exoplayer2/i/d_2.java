// Stands in for a class of the ExoPlayer copy bundled in AppLovin's SDK. The AppLovin stand-ins play no media,
// so this decoder has no buffers to take back.
package com.applovin.exoplayer2.i;

public class d_2 {
    public void a(k buffer) {
    }
}
