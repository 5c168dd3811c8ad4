/*
 * Creates and versions the SQLite database that holds per-app rules in a single EnableApps table,
 * and publishes the column names that query code passes as its projection.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The order here differs from the CREATE TABLE order (_brightnesslevel before _statusflag).
     * Readers look each column up by name, so the order does not matter to them.
     */
    public final static String[] columns= new String[] { "_id", "_domainname", "_appname", "_isautobrightness","_brightnesslevel", "_statusflag"};

    public AppDatabaseHelper(Context context) {
        super(context, "BrightnessDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE EnableApps(_id INTEGER PRIMARY KEY,_domainname TEXT,_appname TEXT,_isautobrightness INTEGER,_statusflag TEXT,_brightnesslevel INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change discards every stored rule and recreates an empty table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS EnableApps");
        sqLiteDatabase.execSQL("CREATE TABLE EnableApps(_id INTEGER PRIMARY KEY,_domainname TEXT,_appname TEXT,_isautobrightness INTEGER,_statusflag TEXT,_brightnesslevel INTEGER)");
    }
}
