/*
 * Adds execution to the binder, so one object both binds arguments and runs the compiled
 * statement.
 */
package db.sqlite;

import database.SqlStatement;

import android.database.sqlite.SQLiteStatement;

class SqliteStatement extends SqliteProgramBinder implements SqlStatement {

    private final SQLiteStatement statement;

    SqliteStatement(final SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    @Override
    public long executeInsert() {
        return this.statement.executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        // Returns the number of rows changed.
        return this.statement.executeUpdateDelete();
    }

}
