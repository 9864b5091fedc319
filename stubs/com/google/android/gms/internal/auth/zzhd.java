// Stands in for Play services auth's obfuscated internal class zzhd, a list of strings that unnamed/StringIterator walks (field c).
package com.google.android.gms.internal.auth;

import java.util.ArrayList;
import java.util.List;

public class zzhd {
    public final List<String> c = new ArrayList<>();
}
