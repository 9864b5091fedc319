/*
 * Describes a SQL statement whose parameters are bound by index before it is executed, inserted or
 * queried for one long.
 */
package unnamed;

public interface SqlStatement {
    void bindString(int paramInt, String paramString);

    void bindLong(int paramInt, long paramLong);

    void clearBindings();

    void execute();

    long executeInsert();

    long simpleQueryForLong();

    void close();

    Object unwrap();
}
