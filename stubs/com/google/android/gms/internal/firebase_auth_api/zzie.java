// Stands in for Firebase Auth's obfuscated internal class zzie (tink's HmacParameters), named as a class literal by unnamed/HmacKeyTemplates or TinkAesCmacKeys (type only).
package com.google.android.gms.internal.firebase_auth_api;

public class zzie {
}
