// Stands in for the Facebook SDK's LikeView (not on the class path; sign-in is hidden): its click action, which likes nothing here.
package com.facebook.share.widget;

public class LikeView {
    public static void a(LikeView likeView) {
    }
}
