/*
 * Stand-in for the phone's contacts provider (authority ContactsContract.AUTHORITY), which Robolectric
 * does not have. It keeps contacts and their data rows in SQLite and answers the URIs that
 * ContactsService and UtilsDb query; insert() fills it as a user fills the phone's address book.
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;

import java.util.HashMap;
import java.util.Map;

public class ContactsProvider extends ContentProvider {

    /**
     * MIME type of the data rows that each kind's URI serves.
     */
    private static final Map<Uri, String> KINDS = new HashMap<Uri, String>();
    static {
        KINDS.put(CommonDataKinds.Email.CONTENT_URI, CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        KINDS.put(CommonDataKinds.Phone.CONTENT_URI, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        KINDS.put(CommonDataKinds.StructuredPostal.CONTENT_URI, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
    }

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
        mDb.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data15 BLOB)");
        return true;
    }

    /**
     * Contacts.CONTENT_URI reads the contacts table, any other URI the data table.
     */
    private static String table(Uri uri) {
        return uri.equals(Contacts.CONTENT_URI) ? "contacts" : "data";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String kind = KINDS.get(uri);
        if (kind != null) {
            selection = DatabaseUtils.concatenateWhere(selection, "mimetype=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { kind });
        }
        return mDb.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, mDb.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
