// Stands in for Google Mobile Ads' obfuscated internal class zzfhk, an operation run on the offline signal database (unnamed/OfflineSignalDbCallback).
package com.google.android.gms.internal.ads;

import android.database.sqlite.SQLiteDatabase;

public interface zzfhk {
    void zza(SQLiteDatabase database);
}
