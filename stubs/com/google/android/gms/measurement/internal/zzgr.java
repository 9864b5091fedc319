// Stands in for Play services measurement's obfuscated internal interface zzgr, an event interceptor handed to the measurement API (unnamed/MeasurementProxy; type only).
package com.google.android.gms.measurement.internal;

public interface zzgr {
}
