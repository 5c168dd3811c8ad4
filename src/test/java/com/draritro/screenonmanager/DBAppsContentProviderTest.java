package com.draritro.screenonmanager;

import static com.draritro.screenonmanager.TestApps.addRule;
import static com.draritro.screenonmanager.TestApps.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.draritro.screenonmanager.data.DBAppsContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBAppsContentProviderTest {

    static int count(Uri uri) {
        try (Cursor cursor = context().getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void rulesAreQueriedInsertedUpdatedAndDeletedByTableOrRow() {
        ContentResolver resolver = context().getContentResolver();
        Uri first = addRule("com.alpha", 0);
        Uri second = addRule("com.beta", 0);
        assertEquals(2, count(DBAppsContentProvider.CONTENT_URI));
        assertEquals(1, count(first));

        ContentValues level = new ContentValues();
        level.put("_brightnesslevel", 2);
        assertEquals(1, resolver.update(second, level, null, null));
        try (Cursor cursor = resolver.query(DBAppsContentProvider.CONTENT_URI, null, "_brightnesslevel=?", new String[] {"2"}, null)) {
            cursor.moveToFirst();
            assertEquals("com.beta", cursor.getString(cursor.getColumnIndex("_domainname")));
        }

        assertEquals(0, resolver.delete(first, "_domainname=?", new String[] {"com.beta"}));
        assertEquals(1, resolver.delete(first, null, null));
        assertEquals(1, resolver.delete(DBAppsContentProvider.CONTENT_URI, "_domainname=?", new String[] {"com.beta"}));
        assertEquals(0, count(DBAppsContentProvider.CONTENT_URI));
    }

    @Test
    public void typesAndUnknownUris() {
        ContentResolver resolver = context().getContentResolver();
        assertEquals("vnd.android.cursor.dir/nu-apps", resolver.getType(DBAppsContentProvider.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/nu-app", resolver.getType(Uri.withAppendedPath(DBAppsContentProvider.CONTENT_URI, "7")));
        Uri unknown = Uri.withAppendedPath(DBAppsContentProvider.CONTENT_URI, "x");
        assertNull(resolver.getType(unknown));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(SQLException.class, () -> resolver.insert(unknown, new ContentValues()));
    }
}
