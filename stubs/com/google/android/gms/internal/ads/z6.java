// Stands in for Google Mobile Ads' obfuscated internal class z6, a dependency unnamed/AdsStub is built with (type only: no ad fill here).
package com.google.android.gms.internal.ads;

public class z6 {
}
