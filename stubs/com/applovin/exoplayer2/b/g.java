// Stands in for a class of the ExoPlayer copy bundled in AppLovin's SDK. The AppLovin stand-ins play no media,
// so no player runs here and the event helpers have no listener to tell.
package com.applovin.exoplayer2.b;

public interface g {
    final class a {
        public static void d(a dispatcher, Exception error) {
        }

        public static void b(a dispatcher, com.applovin.exoplayer2.c.e counters) {
        }
    }
}
