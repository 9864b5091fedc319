/*
 * Base SQLiteOpenHelper that keeps a registry of tables by name. The constructor registers the
 * tables, and onCreate and onUpgrade hand the schema work to every registered table. getTable
 * looks one up and throws for any name that was never registered.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import kotlin.collections.CollectionsKt;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Keyed by table name. Because it is a HashMap, the order in which tables are created or
     * upgraded is not defined, so no table may depend on another being set up first.
     */
    public Map<String, DatabaseTable> tables;

    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        // Passes null as the cursor factory whatever argument was given, so the default cursors
        // are always used.
        super(context, databaseName, (SQLiteDatabase.CursorFactory) null, version);
        this.tables = new HashMap();
        ArrayList arrayList = new ArrayList();
        // Casts this to AppDatabaseHelper, so any subclass that is not of that type fails
        // construction with ClassCastException.
        arrayList.add(new CoreTable((AppDatabaseHelper) this));
        if (CollectionsKt.isEmpty(arrayList)) {
            return;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            DatabaseTable databaseTable = (DatabaseTable) it.next();
            if (databaseTable != null) {
                String name = databaseTable.getName();
                // Null tables, tables with an empty name and repeated names are skipped; when two
                // tables share a name, the first one registered is kept.
                if (!TextUtils.isEmpty(name) && !this.tables.containsKey(name)) {
                    this.tables.put(name, databaseTable);
                }
            }
        }
    }

    public DatabaseTable getTable(String tableName) {
        // Lookups never return null. For an unknown name such as "x", this throws a
        // RuntimeException whose message names "x" and this class's simple name.
        if (!this.tables.containsKey(tableName)) {
            throw new RuntimeException(StringConcatHelper2.concat("unregistered database table:", tableName, " in ").append(getClass().getSimpleName()).toString());
        }
        return this.tables.get(tableName);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        // SQLiteOpenHelper calls this when the database file is first created, and each table
        // builds its own schema on the given database.
        Collection<DatabaseTable> values = this.tables.values();
        if (CollectionsKt.isEmpty(values)) {
            return;
        }
        for (DatabaseTable databaseTable : values) {
            if (databaseTable != null) {
                databaseTable.create(database);
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Collection<DatabaseTable> values = this.tables.values();
        if (CollectionsKt.isEmpty(values)) {
            return;
        }
        for (DatabaseTable databaseTable : values) {
            if (databaseTable != null) {
                // Each table gets both versions and decides its own migration. Going from 1 to 3,
                // for example, calls upgrade(db, 1, 3) once per table, not once for each step.
                databaseTable.upgrade(database, oldVersion, newVersion);
            }
        }
    }
}
