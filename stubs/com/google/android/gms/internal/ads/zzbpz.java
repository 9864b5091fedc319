// Stands in for Google Mobile Ads' obfuscated internal class zzbpz (type and constructor only, for unnamed/MessageInfo2, SharedLockHolder, ValueConfigHolder, ValueWithConfig).
package com.google.android.gms.internal.ads;

public class zzbpz {
}
