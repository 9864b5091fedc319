// Stands in for Play services measurement's obfuscated internal class zzdu, the table of measurement flags, each held by its default value; only the flag unnamed/MeasurementEventTask reads.
package com.google.android.gms.measurement.internal;

public final class zzdu {
    public static final Boolean zzam = Boolean.FALSE;
}
