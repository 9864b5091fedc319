// Stands in for Google Mobile Ads' obfuscated internal class zzemb; a (the message for a request's error code) as unnamed/SignalCallbackAdapter calls it.
package com.google.android.gms.internal.ads;

public class zzemb {
    public static String a(String request, int code) {
        return "Error " + code + " in " + request;
    }
}
