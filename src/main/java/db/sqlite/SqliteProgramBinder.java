/*
 * Adapts an Android SQLiteProgram to the SqlBinder interface, passing each bind and close call
 * straight through.
 */
package db.sqlite;

import android.database.sqlite.SQLiteProgram;

import database.SqlBinder;

class SqliteProgramBinder implements SqlBinder {
    private final SQLiteProgram program;

    SqliteProgramBinder(final SQLiteProgram program) {
        this.program = program;
    }

    /**
     * Parameter indexes are 1-based, as in SQLiteProgram.
     */
    @Override
    public void bindNull(final int index) {
        this.program.bindNull(index);
    }

    @Override
    public void bindLong(final int index, final long value) {
        this.program.bindLong(index, value);
    }

    @Override
    public void bindDouble(final int index, final double value) {
        this.program.bindDouble(index, value);
    }

    /**
     * SQLiteProgram rejects null for bindString and bindBlob, so null values must go through
     * bindNull.
     */
    @Override
    public void bindString(final int index, final String value) {
        this.program.bindString(index, value);
    }

    @Override
    public void bindBlob(final int index, final byte[] value) {
        this.program.bindBlob(index, value);
    }

    @Override
    public void close() {
        this.program.close();
    }

}
