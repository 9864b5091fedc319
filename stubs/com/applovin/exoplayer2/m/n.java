// Stands in for a class of the ExoPlayer copy bundled in AppLovin's SDK. The AppLovin stand-ins play no media,
// so no player runs here and the event helpers have no listener to tell.
package com.applovin.exoplayer2.m;

public interface n {
    final class a {
        public static void h(a dispatcher, o size) {
        }

        public static void g(a dispatcher, int droppedFrames, long elapsedMs) {
        }

        public static void i(a dispatcher, long totalOffsetUs, int frameCount) {
        }
    }
}
