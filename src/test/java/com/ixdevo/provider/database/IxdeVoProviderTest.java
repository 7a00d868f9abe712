/*
 * Checks the app's entries content provider through the ContentResolver, on both the table uri and
 * the per-row uri made by appending an id. insert puts the same id in _id and entry_id, so the
 * returned uri ends with that id. titles queries the title column with a selection, orders by
 * title DESC and joins the results with commas, returning an empty string when no row matches. The
 * tests cover insert, query, type, update and delete, how a caller's selection combines with a row
 * id, and which uris are refused.
 */
package com.ixdevo.provider.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ixdevo.provider.EntriesContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IxdeVoProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri entries = Uri.parse("content://com.ixdevo/entries");

    private Uri insert(int id, String title) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("entry_id", id);
        values.put("title", title);
        values.put("author", "Asha");
        return resolver.insert(entries, values);
    }

    private String titles(Uri uri, String selection, String... args) {
        Cursor cursor = resolver.query(uri, new String[]{"title"}, selection, args, "title DESC");
        StringBuilder out = new StringBuilder();
        while (cursor.moveToNext()) {
            out.append(out.length() > 0 ? "," : "").append(cursor.getString(0));
        }
        cursor.close();
        return out.toString();
    }

    @Test
    public void entriesThroughAContentResolver() {
        assertEquals("content://com.ixdevo/entries/11", insert(11, "Bun").toString());
        assertEquals(EntriesContract.entriesUri + "/12", insert(12, "Braid").toString());
        // An insert notifies observers of the table uri, not of the new row's uri.
        assertEquals(entries, shadowOf(resolver).getNotifiedUris().get(0).uri);

        // DESC ordering puts "Bun" before "Braid".
        assertEquals("Bun,Braid", titles(entries, null));
        assertEquals("Braid", titles(Uri.withAppendedPath(entries, "12"), null));
        assertEquals("vnd.android.cursor.dir/vnd.com.ixdevo.entries", resolver.getType(entries));
        assertEquals("vnd.android.cursor.item/vnd.com.ixdevo.entry", resolver.getType(Uri.withAppendedPath(entries, "12")));

        ContentValues change = new ContentValues();
        change.put("title", "Updo");
        assertEquals(1, resolver.update(Uri.withAppendedPath(entries, "11"), change, null, null));
        assertEquals(1, resolver.delete(Uri.withAppendedPath(entries, "12"), null, null));
        assertEquals("Updo", titles(entries, null));
    }

    @Test
    public void callerSelectionNarrowsTheRowAndTheTable() {
        insert(1, "Bob");
        insert(2, "Curly");
        insert(3, "Long");
        Uri second = Uri.withAppendedPath(entries, "2");
        // On a row uri the caller's selection is combined with the id: row 2 is Curly, so asking
        // for Bob there finds nothing.
        assertEquals("", titles(second, "title=?", "Bob"));
        assertEquals("Curly", titles(second, "title=? AND author=?", "Curly", "Asha"));

        ContentValues change = new ContentValues();
        change.put("author", "Mira");
        // 0 because row 2's title is not Bob; the next update matches and sets its author to Mira.
        assertEquals(0, resolver.update(second, change, "title=?", new String[]{"Bob"}));
        assertEquals(1, resolver.update(second, change, "title=?", new String[]{"Curly"}));
        // Row 2's author is now Mira, so a delete for Asha on that row removes nothing.
        assertEquals(0, resolver.delete(second, "author=?", new String[]{"Asha"}));
        // On the table uri the selection alone applies: Bob and Long still have author Asha and
        // both go, leaving Curly.
        assertEquals(2, resolver.delete(entries, "author=?", new String[]{"Asha"}));
        assertEquals("Curly", titles(entries, null));
    }

    @Test
    public void unknownUrisAndInsertOnARowAreRefused() {
        // A path the provider does not match is refused with UnsupportedOperationException.
        Uri unknown = Uri.parse("content://com.ixdevo/authors");
        ContentValues values = new ContentValues();
        values.put("_id", 5);
        try {
            resolver.query(unknown, null, null, null, null);
            fail("query on an unknown uri");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            // Inserting on a row uri is refused too.
            resolver.insert(Uri.withAppendedPath(entries, "5"), values);
            fail("insert on an item uri");
        } catch (UnsupportedOperationException expected) {
        }
        // Neither refused call left a row behind.
        assertEquals("", titles(entries, null));
    }
}
