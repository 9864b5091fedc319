/*
 * One class implements five unrelated callback interfaces, and mode picks the branch wherever a
 * method has more than one. It supplies media extractors and bundle decoders for exoplayer code, a
 * cursor step for q51, and the installer-package string for a Context-based component. It also
 * provides a JSON reader that builds an e5 from a filename and base64 contents. Methods that do
 * not read mode behave the same for every instance.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.g_2;
import com.google.firebase.FirebaseCommonRegistrar;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

public final class MultiFormatAdapter implements
        g_2.a,
        com.applovin.exoplayer2.e.l,
        q51.b,
        ComponentFactory2.StringConverter,
        zl.a
{
    /**
     * Set once per instance; the static instances below fix it to 0 through 6.
     */
    public final int mode;

    public MultiFormatAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public final h_2[] a(Uri uri, Map map) {
        // Delegates to hm1.a and passes this instance along with the uri and the map.
        return hm1.a(this, uri, map);
    }

    @Override
    public final Object apply(Object obj) {
        // Advances the cursor and returns whether it moved to a row, boxed as a Boolean.
        return ((Cursor) obj).moveToNext();
    }

    @Override
    public final h_2[] createExtractors() {
        // Mode 1 gets one extractor set; every other mode, including 0 and 2 to 6, gets the other.
        switch (mode) {
            case 1:
                return com.applovin.exoplayer2.e.a.a.e();

            default:
                return com.applovin.exoplayer2.e.h.c.b();
        }
    }

    @Override
    public final g_2 fromBundle(Bundle bundle) {
        // Mode 0 decodes with com.applovin.exoplayer2.b.d; every other mode uses
        // com.applovin.exoplayer2.j.c.e.
        switch (mode) {
            case 0:
                return com.applovin.exoplayer2.b.d.b(bundle);

            default:
                return com.applovin.exoplayer2.j.c.e.b(bundle);
        }
    }

    @Override
    public final String convert(Object context) {
        Context context1 = (Context) context;
        String installingPackageName =
                context1.getPackageManager().getInstallerPackageName(context1.getPackageName());
        String result;

        // If no installer package is recorded, the result is the empty string rather than null.
        if (installingPackageName != null) {
            result = FirebaseCommonRegistrar.a(installingPackageName);
        } else {
            result = "";
        }

        return result;
    }

    @Override
    public final Object b(JsonReader jsonReader) throws IOException {
        bn obj = zl.a;
        jsonReader.beginObject();
        byte[] bArr = null;
        String str = null;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            Objects.requireNonNull(nextName);
            // Unknown keys are skipped, so extra fields do not break parsing; a repeated key keeps
            // its last value.
            if (!nextName.equals("filename")) {
                if (!nextName.equals("contents")) {
                    jsonReader.skipValue();
                } else {
                    // Flag 2 is Base64.NO_WRAP.
                    bArr = Base64.decode(jsonReader.nextString(), 2);
                    Objects.requireNonNull(bArr, "Null contents");
                }
            } else {
                str = jsonReader.nextString();
                Objects.requireNonNull(str, "Null filename");
            }
        }
        jsonReader.endObject();
        // Missing fields are collected into one message, e.g. with neither key present the text
        // reads "Missing required properties: filename contents".
        String str2 = "";
        if (str == null) {
            str2 = " filename";
        }
        if (bArr == null) {
            str2 = StringConcat.concat(str2, " contents");
        }
        if (str2.isEmpty()) {
            return new e5(str, bArr, null);
        }
        throw new IllegalStateException(StringConcat.concat("Missing required properties:", str2));
    }

    /**
     * INSTALLER_SOURCE has mode 0, which also selects the second extractor set and the first
     * bundle decoder.
     */
    public static final MultiFormatAdapter INSTALLER_SOURCE = new MultiFormatAdapter(0);
    public static final MultiFormatAdapter EXTRACTOR_SOURCE_ONE = new MultiFormatAdapter(1);
    public static final MultiFormatAdapter EXTRACTOR_SOURCE_TWO = new MultiFormatAdapter(2);
    public static final MultiFormatAdapter EXTRACTOR_SOURCE_THREE = new MultiFormatAdapter(3);
    public static final MultiFormatAdapter EXTRACTOR_SOURCE_FOUR = new MultiFormatAdapter(4);
    public static final MultiFormatAdapter EXTRACTOR_SOURCE_FIVE = new MultiFormatAdapter(5);
    public static final MultiFormatAdapter EXTRACTOR_SOURCE_SIX = new MultiFormatAdapter(6);
}
