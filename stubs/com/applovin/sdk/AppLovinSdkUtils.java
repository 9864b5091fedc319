// Stands in for com.applovin.sdk.AppLovinSdkUtils (AppLovin SDK): only its Size, an ad's size in dp.
package com.applovin.sdk;

public class AppLovinSdkUtils {

    public static final class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
