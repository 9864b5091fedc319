// Stands in for a class of the ExoPlayer copy bundled in AppLovin's SDK. The AppLovin stand-ins play no media,
// so no decoder hands out output buffers here.
package com.applovin.exoplayer2.i;

public class k extends com.applovin.exoplayer2.c.i {
}
