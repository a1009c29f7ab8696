// Stand-in for SQLCipher's Cursor (net.zetetic:android-database-sqlcipher cannot load on the JVM):
// it wraps the cursor of Android's own android.database.sqlite.
package net.sqlcipher;

import android.database.CursorWrapper;

public class Cursor extends CursorWrapper {

    public Cursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
