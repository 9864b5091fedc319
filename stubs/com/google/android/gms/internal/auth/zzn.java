// Stands in for Play services auth's obfuscated internal class zzn, the status-and-bundle callback unnamed/TaskBundleCallback implements.
package com.google.android.gms.internal.auth;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public abstract class zzn {
    public abstract void zzb(Status status, Bundle data);
}
