/*
 * Exposes the ixdevo table to other components through the content resolver. Each call matches the
 * URI to code 1, the entries collection, or code 2, a single entry, and adds an _id condition for
 * code 2. QueryBuilder then applies the caller's selection and runs the statement. Writes call
 * notifyChange on the URI afterwards, and query registers its cursor for notifications, so open
 * cursors can learn of changes. Insert is accepted only on the collection URI.
 */
package com.ixdevo.provider.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ixdevo.provider.EntriesContract;
import com.ixdevo.provider.QueryBuilder;

/**
 * Content provider over the "ixdevo" table. Under authority "com.ixdevo", "entries"
 * addresses the whole table and "entries/<id>" addresses one row by _id.
 */
public class IxdeVoProvider extends ContentProvider {

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("com.ixdevo", "entries", 1);
        // "*" matches any single path segment, digits or not, and that segment is used as the id.
        URI_MATCHER.addURI("com.ixdevo", "entries/*", 2);
    }

    DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Collection URIs report a dir MIME type and single-entry URIs an item type. Anything else
        // throws rather than returning null.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.com.ixdevo.entries";

            case 2:
                return "vnd.android.cursor.item/vnd.com.ixdevo.entry";

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        QueryBuilder builder = new QueryBuilder();

        switch (URI_MATCHER.match(uri)) {
            case 1:
                break;

            case 2:
                // For a single entry, the last path segment is bound as the _id argument. The
                // caller's selection is added afterwards by the chained where.
                builder.where("_id=?", uri.getLastPathSegment());
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        builder
                .table("ixdevo")
                .where(selection, selectionArgs);

        Cursor cursor = builder.query(db, projection, sortOrder);
        final Context context = getContext();
        assert context != null;

        // Registering the requested URI lets the notifyChange calls made by insert, update and
        // delete reach observers of this cursor.
        cursor.setNotificationUri(context.getContentResolver(), uri);

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        assert db != null;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                // insertOrThrow raises SQLException on failure instead of returning -1, so rowId
                // is a real row id. The returned URI is EntriesContract.entriesUri with that id
                // appended.
                long rowId = db.insertOrThrow("ixdevo", null, values);
                Uri newUri = Uri.parse(EntriesContract.entriesUri + "/" + rowId);
                final Context context = getContext();
                assert context != null;
                // Notifies on the collection URI the caller passed. false means no sync-adapter
                // request is made.
                context.getContentResolver().notifyChange(uri, null, false);

                return newUri;

            case 2:
                throw new UnsupportedOperationException("Insert not supported on URI: " + uri);

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);

        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryBuilder builder = new QueryBuilder();

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rowsAffected;

        switch (URI_MATCHER.match(uri)) {
            case 1:
                rowsAffected = builder
                        .table("ixdevo")
                        .where(selection, selectionArgs)
                        .delete(db);
                break;

            case 2:
                String entryId = uri.getLastPathSegment();
                // For one entry, the _id from the path and any caller selection are both applied
                // through two where calls before the delete runs.
                rowsAffected = builder
                        .table("ixdevo")
                        .where("_id=?", entryId)
                        .where(selection, selectionArgs)
                        .delete(db);
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        final Context context = getContext();
        assert context != null;
        // Observers are notified even when rowsAffected is 0.
        context.getContentResolver().notifyChange(uri, null, false);

        return rowsAffected;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QueryBuilder builder = new QueryBuilder();

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rowsAffected;

        switch (URI_MATCHER.match(uri)) {
            case 1:
                rowsAffected = builder
                        .table("ixdevo")
                        .where(selection, selectionArgs)
                        .update(db, values);
                break;

            case 2:
                String entryId = uri.getLastPathSegment();
                rowsAffected = builder
                        .table("ixdevo")
                        .where("_id=?", entryId)
                        .where(selection, selectionArgs)
                        .update(db, values);
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        final Context context = getContext();
        assert context != null;
        // As with delete, observers are notified even when no row was changed.
        context.getContentResolver().notifyChange(uri, null, false);

        return rowsAffected;
    }
}
