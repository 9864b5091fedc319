// Stands in for Firebase Auth's obfuscated internal class zzgz (tink's ProtoKeySerialization, a serialized key), named as a class literal by unnamed/HmacKeyTemplates or TinkAesCmacKeys (type only).
package com.google.android.gms.internal.firebase_auth_api;

public class zzgz {
}
