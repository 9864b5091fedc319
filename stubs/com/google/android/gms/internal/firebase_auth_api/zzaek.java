// Stands in for Firebase Auth's obfuscated internal class zzaek, a lite message (unnamed/ThrowingMessageInfo; type only).
package com.google.android.gms.internal.firebase_auth_api;

public class zzaek {
}
