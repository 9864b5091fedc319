/*
 * Adapts a SQLCipher statement to SqlStatement by forwarding every call, with its arguments,
 * straight to the wrapped statement, so binding indexes and results follow SQLCipher's rules.
 */
package unnamed;

import net.sqlcipher.database.SQLiteStatement;

/**
 * Wraps a SQLCipher {@link SQLiteStatement}.
 */
public class SqlCipherStatement implements SqlStatement {

    public final SQLiteStatement statement;

    public SqlCipherStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public Object unwrap() {
        // Hands back the wrapped statement itself, for callers that need calls SqlStatement does
        // not declare.
        return statement;
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }

    @Override
    public void close() {
        statement.close();
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }
}
