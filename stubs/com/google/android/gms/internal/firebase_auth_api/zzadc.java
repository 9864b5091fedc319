// Stands in for Firebase Auth's obfuscated internal class zzadc, an extendable lite message (unnamed/TextFormatPrinter; type only).
package com.google.android.gms.internal.firebase_auth_api;

public abstract class zzadc extends zzadf {
}
