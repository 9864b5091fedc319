// Stands in for Play services measurement's obfuscated internal interface zzgs, an event listener handed to the measurement API (unnamed/MeasurementProxy; type only).
package com.google.android.gms.measurement.internal;

public interface zzgs {
}
