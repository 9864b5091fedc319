// Stands in for Play services auth's obfuscated internal class zzfw, the default message unnamed/ProtoMessageInfo holds (type only).
package com.google.android.gms.internal.auth;

public class zzfw {
}
