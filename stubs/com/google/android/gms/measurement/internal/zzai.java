// Stands in for Play services measurement's obfuscated internal class zzai, the consent settings an event is recorded under (unnamed/MeasurementEventTask; type only).
package com.google.android.gms.measurement.internal;

public class zzai {
}
