// Stands in for a class of the ExoPlayer copy bundled in AppLovin's SDK. The AppLovin stand-ins play no media,
// so no player view runs here and its posted update has nothing to refresh.
package com.applovin.exoplayer2.ui;

public class d {
    public static void a(d view) {
    }
}
