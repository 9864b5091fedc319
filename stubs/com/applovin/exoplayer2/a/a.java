// Stands in for a class of the ExoPlayer copy bundled in AppLovin's SDK. The AppLovin stand-ins play no media,
// so no player runs here and the event helpers have no listener to tell.
package com.applovin.exoplayer2.a;

public class a {
    public static void c0(b.a eventTime, b listener) {
    }

    public static void h(b.a eventTime, b listener) {
    }
}
