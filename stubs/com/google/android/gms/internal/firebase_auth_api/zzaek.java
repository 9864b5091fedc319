// Stands in for Firebase Auth's obfuscated internal class zzaek, a lite message; zzL() is its default instance (unnamed/ThrowingMessageInfo, TextFormatPrinter, HpkeKeyManager).
package com.google.android.gms.internal.firebase_auth_api;

public abstract class zzaek {
    public abstract zzaek zzL();
}
