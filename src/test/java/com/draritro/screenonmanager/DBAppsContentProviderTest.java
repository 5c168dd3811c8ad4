/*
 * Robolectric tests of the rules content provider, run through a content resolver. They cover
 * counts, updates and deletes on the table URI and on a single row's URI, the MIME types, the
 * handling of a non-numeric row segment, and that AppRule's loaders close the cursor they get from
 * an empty table.
 */
package com.draritro.screenonmanager;

import static com.draritro.screenonmanager.TestApps.addRule;
import static com.draritro.screenonmanager.TestApps.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import app.data.AppRule;

import com.draritro.screenonmanager.data.DBAppsContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBAppsContentProviderTest {

    static int count(Uri uri) {
        // try-with-resources closes the cursor once the count has been read.
        try (Cursor cursor = context().getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void rulesAreQueriedInsertedUpdatedAndDeletedByTableOrRow() {
        ContentResolver resolver = context().getContentResolver();
        // addRule returns the inserted row's URI, and that URI selects only that row.
        Uri first = addRule("com.alpha", 0);
        Uri second = addRule("com.beta", 0);
        assertEquals(2, count(DBAppsContentProvider.CONTENT_URI));
        assertEquals(1, count(first));

        ContentValues level = new ContentValues();
        level.put("_brightnesslevel", 2);
        assertEquals(1, resolver.update(second, level, null, null));
        // A selection that matches the row still updates just that one row.
        assertEquals(1, resolver.update(second, level, "_domainname=?", new String[] {"com.beta"}));
        try (Cursor cursor = resolver.query(DBAppsContentProvider.CONTENT_URI, null, "_brightnesslevel=?", new String[] {"2"}, null)) {
            cursor.moveToFirst();
            assertEquals("com.beta", cursor.getString(cursor.getColumnIndex("_domainname")));
        }

        // On a row URI the selection narrows that row, so naming the other domain deletes nothing.
        assertEquals(0, resolver.delete(first, "_domainname=?", new String[] {"com.beta"}));
        assertEquals(1, resolver.delete(first, null, null));
        assertEquals(1, resolver.delete(DBAppsContentProvider.CONTENT_URI, "_domainname=?", new String[] {"com.beta"}));
        assertEquals(0, count(DBAppsContentProvider.CONTENT_URI));
    }

    /**
     * Only KeepingProvider sets this, so it has meaning only in the test that registers that
     * provider.
     */
    static Cursor lastQueried;

    /** The provider as registered, keeping the last cursor it handed out. */
    public static class KeepingProvider extends DBAppsContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return lastQueried = super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Test
    public void loadingRulesFromAnEmptyTableClosesTheCursor() {
        // Registering under the same authority makes the resolver use this subclass in place of
        // the provider.
        Robolectric.setupContentProvider(KeepingProvider.class, DBAppsContentProvider.CONTENT_URI.getAuthority());
        assertTrue(AppRule.loadAll(context()).isEmpty());
        // Read right after each load, it shows that the loader closed its cursor even when no rows
        // came back.
        assertTrue(lastQueried.isClosed());
        assertTrue(AppRule.loadByDomain(context(), "com.alpha").isEmpty());
        assertTrue(lastQueried.isClosed());
    }

    @Test
    public void typesAndUnknownUris() {
        ContentResolver resolver = context().getContentResolver();
        assertEquals("vnd.android.cursor.dir/nu-apps", resolver.getType(DBAppsContentProvider.CONTENT_URI));
        // A numeric last segment names one row and gets the item type, while the table URI gets
        // the directory type.
        assertEquals("vnd.android.cursor.item/nu-app", resolver.getType(Uri.withAppendedPath(DBAppsContentProvider.CONTENT_URI, "7")));
        Uri unknown = Uri.withAppendedPath(DBAppsContentProvider.CONTENT_URI, "x");
        // A non-numeric segment matches no pattern: it has no type, a query throws
        // IllegalArgumentException, and an insert throws SQLException.
        assertNull(resolver.getType(unknown));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(SQLException.class, () -> resolver.insert(unknown, new ContentValues()));
    }
}
