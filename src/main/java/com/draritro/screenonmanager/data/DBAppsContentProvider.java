/*
 * Exposes the EnableApps SQLite table through a content provider with two URI shapes: the whole
 * table (appmaster) and one row by numeric id (appmaster/#). Each operation first matches the URI
 * to pick the table-wide or single-row path. It then runs the SQLite call on a database from the
 * helper that onCreate creates, and notifies observers of the URI so cursors returned by query can
 * refresh. The platform calls onCreate before the other operations, so dbHelper is set by the time
 * they run.
 */
package com.draritro.screenonmanager.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import app.data.AppDatabaseHelper;

public class DBAppsContentProvider extends ContentProvider {

    /**
     * Shared by query, insert, update and delete; it is null until onCreate runs.
     */
    public AppDatabaseHelper dbHelper;

    private static final String AUTHORITY = "com.draritro.screenonmanager.data.DBAppsContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/appmaster");
    public static final UriMatcher URI_MATCHER =new UriMatcher(UriMatcher.NO_MATCH);
    // Supported Maching operations
    private static final int APPMASTER = 800;
    private static final int APP_ID = 850;

    static {
        URI_MATCHER.addURI(AUTHORITY, "appmaster", APPMASTER);
        // "#" matches only a run of digits, so appmaster/12 gives APP_ID while appmaster/abc gives
        // NO_MATCH.
        URI_MATCHER.addURI(AUTHORITY, "appmaster/#", APP_ID);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new AppDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case APPMASTER:
                queryBuilder.setTables("EnableApps");
                break;
            case APP_ID:
                queryBuilder.setTables("EnableApps");
                // The segment is all digits because of the "#" pattern, so for appmaster/12 this
                // adds _id=12, which the builder ANDs with any caller selection.
                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Error on unknown uri");
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the requested URI so later notifyChange calls from insert, update or
        // delete can prompt observers to requery.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case APPMASTER:
                // MIME types are dir for the table and item for one row; unlike the other
                // operations, an unmatched URI yields null here instead of throwing.
                return "vnd.android.cursor.dir/nu-apps";
            case APP_ID:
                return "vnd.android.cursor.item/nu-app";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriCode = URI_MATCHER.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        // The id stays 0 for any URI but APPMASTER, including APP_ID, and SQLiteDatabase.insert
        // returns -1 on failure, so both cases fail the id > 0 check and throw.
        long id = 0;
        switch (uriCode) {
            case APPMASTER:
                id = sqlDB.insert("EnableApps", null, values);
                break;
            default:
                break;
        }
        if (id > 0) {
            Uri _uri = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(uri, null);
            return _uri;
        }
        throw new SQLException("Error on inserting row " + uri);
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriCode = URI_MATCHER.match(uri);
        SQLiteDatabase sqlDB= dbHelper.getWritableDatabase();
        int rowsUpdated = 0;

        switch (uriCode) {
            case APPMASTER:
                rowsUpdated = sqlDB.update("EnableApps", values, selection, selectionArgs);
                break;
            case APP_ID:
                String id = uri.getLastPathSegment();
                // For appmaster/3 with selection "name=?", the clause becomes "_id=3 AND name=?".
                // The selectionArgs bind only the placeholders from selection.
                StringBuilder where = new StringBuilder("_id=" + id);
                if (!TextUtils.isEmpty(selection)) {
                    where.append(" AND " + selection);
                }
                rowsUpdated = sqlDB.update("EnableApps", values, where.toString(), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Error for unknown uri");
        }
        // Observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri,null);

        return rowsUpdated;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int uriCode = URI_MATCHER.match(uri);
        int rowsDeleted = 0;
        switch (uriCode) {
            case APPMASTER:
                rowsDeleted = db.delete("EnableApps", selection, selectionArgs);
                break;
            case APP_ID:
                String id = uri.getLastPathSegment();
                // Without a selection, any selectionArgs are dropped, since the clause has no
                // placeholders.
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = db.delete("EnableApps",
                            "_id=" + id,
                            null);
                } else {
                    // For appmaster/4 with selection "pkg=?", the clause becomes "pkg=? and
                    // _id=4", so the args still line up with the caller's placeholders.
                    rowsDeleted = db.delete("EnableApps",
                            selection + " and _id=" + id,
                            selectionArgs);
                }
                break;
            default:
                // An unmatched URI throws IllegalArgumentException here, as in query and update.
                throw new IllegalArgumentException("Error: Invalid URI from DBAppsContentProvider" + uri);

        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }
}
