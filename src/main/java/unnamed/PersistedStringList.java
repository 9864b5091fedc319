package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;

// A string list kept in SharedPreferences under key, items joined by separator; UserRefreshCallback writes it back.
public final class PersistedStringList {
    public final ArrayList<String> items = new ArrayList<>();
    public SharedPreferences preferences;
    public String key;
    public String separator;
}
