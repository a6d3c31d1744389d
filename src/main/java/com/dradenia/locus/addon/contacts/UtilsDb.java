/*
 * Reads contact data rows from the Android contacts provider and merges them into an existing list
 * of AndroidContact objects, matching on contact id. Each loader queries one data kind, walks the
 * cursor row by row, and for each non-empty value scans the whole list for entries with that id,
 * so the cost grows with rows times list size. The list must already hold contacts with their ids
 * set, and rows whose id matches no entry are dropped. getPhoto instead queries a single contact
 * and returns its first non-empty photo blob or the shared empty NO_PHOTO array.
 */
package com.dradenia.locus.addon.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.Data;
import android.util.Log;

import com.dradenia.locus.addon.contacts.lib.AndroidContact;

import java.util.List;

/**
 * Class with methods for getting data from SQLite databases.
 *
 */
class UtilsDb {
    
    /**
     * TAG for logging.
     */
    private static final String TAG = UtilsDb.class.getSimpleName();
    
    /**
     * Columns for SQL queries.
     */
    private static final String[] QUERY_CONTACTS = new String[] {
        Data.CONTACT_ID, 
        CommonDataKinds.Photo.PHOTO
    };
    
    /**
     * Load all stored nick-names.
     */
    public static void getNickNames(Context context, List<AndroidContact> array) {
        // get content resolver
        ContentResolver cr = context.getContentResolver();
        
        // get cursor with nick-names
        Cursor con = cr.query(
                Data.CONTENT_URI, 
                new String[] {
                        Nickname.CONTACT_ID,
                        Nickname.NAME                
                }, 
                Data.MIMETYPE + "=\"" + Nickname.CONTENT_ITEM_TYPE + "\"", 
                null,
                null
                );
        
        // Logs the list size against the number of nickname rows, for example "(40/3)" for 40
        // contacts and 3 nickname rows.
        Log.w(TAG, "----- getNickNames (" + array.size() + "/" + con.getCount() + ") -----");
        while (con.moveToNext()) {
            // get basic data
            int id = con.getInt(0);
            String descr = con.getString(1);
            // Null or empty nicknames are skipped, so they never replace a value set by an earlier
            // row.
            if (descr != null && descr.length() > 0) {            
                int size = array.size();
                // search for same id
                for (int i = 0; i < size; i++) {
                    // There is no break here, so every list entry with this id receives the
                    // nickname, and a later nickname row for the same contact replaces an earlier
                    // one.
                    AndroidContact con2 = array.get(i);
                    if (con2.getId() == id) {
                        con2.setNickname(descr);
                    }
                }
            }
        }
        
        // close cursor
        con.close();
    }

    /**
     * Load all stored e-mails.
     */
    public static void getEmails(Context context, List<AndroidContact> array) {
        // get content resolver
        ContentResolver cr = context.getContentResolver();
        
        // get cursor with e-mails
        Cursor con = cr.query(CommonDataKinds.Email.CONTENT_URI, null, null, null, null);
        Log.w(TAG, "----- getEmails (" + array.size() + "/" + con.getCount() + ") -----");
        while (con.moveToNext()) {
            // get basic data
            int id = con.getInt(con.getColumnIndex(CommonDataKinds.Email.CONTACT_ID));
            // DATA holds the email address of the row, and rows with null or empty text are
            // skipped.
            String descr = con.getString(con.getColumnIndex(CommonDataKinds.Email.DATA));
            if (descr != null && descr.length() > 0) {            
                int size = array.size();
                // search for same id
                for (int i = 0; i < size; i++) {
                    AndroidContact con2 = array.get(i);
                    // Only the first list entry with this id is updated, and addDescription joins
                    // repeated values, so addresses a@x and b@y become "a@x, b@y".
                    if (con2.getId() == id) {
                        con2.addDescription(descr);
                        break;
                    }
                }
            }
        }
        
        // close cursor
        con.close();
    }

    /**
     * Load all stored phones.
     */
    public static void getPhones(Context context, List<AndroidContact> array) {
        // get content resolver
        ContentResolver cr = context.getContentResolver();
        
        // get cursor with phones
        Cursor con = cr.query(CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        Log.w(TAG, "----- getPhones (" + array.size() + "/" + con.getCount() + ") -----");
        while (con.moveToNext()) {
            // get basic data
            int id = con.getInt(con.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
            // Several numbers for one contact are joined with ", " in the same way as emails.
            String descr = con.getString(con.getColumnIndex(CommonDataKinds.Phone.NUMBER));
            if (descr != null && descr.length() > 0) {
                int size = array.size();
                // search for same id
                for (int i = 0; i < size; i++) {
                    AndroidContact con2 = array.get(i);
                    if (con2.getId() == id) {
                        con2.addDescription(descr);
                        break;
                    }
                }
            }
        }
        
        // close cursor
        con.close();
    }

    /**
     * Load all stored addresses.
     */
    public static void getAddresses(Context context, List<AndroidContact> array) {
        // Unlike the email and phone loaders, failures here are caught and logged, so the list
        // keeps whatever descriptions were set before the exception.
        try {
            // get content resolver
            ContentResolver cr = context.getContentResolver();
            
            // get cursor with addresses
            Cursor con = cr.query(CommonDataKinds.StructuredPostal.CONTENT_URI, null, null, null, null);
            Log.w(TAG, "----- getAddresses (" + array.size() + "/" + con.getCount() + ") -----");
            while (con.moveToNext()) {
                // get basic data
                int id = con.getInt(con.getColumnIndex(CommonDataKinds.StructuredPostal.CONTACT_ID));
                String descr = con.getString(con.getColumnIndex(CommonDataKinds.StructuredPostal.DATA));
                Log.w(TAG, "id:" + id + ", address:" + descr);
                if (descr != null && descr.length() > 0) {
                    int size = array.size();
                    // search for same id
                    for (int i = 0; i < size; i++) {
                        AndroidContact con2 = array.get(i);
                        if (con2.getId() == id) {
                            // Multi-line postal text is flattened, so "Main St 1\nCity" becomes
                            // "Main St 1, City". setDescription overwrites, so when a contact has
                            // several addresses the row read last remains.
                            descr = descr.replaceAll("\n", ", ");
                            con2.setDescription(descr);
                            break;
                        }
                    }
                }
            }
            
            // close cursor
            con.close();
        } catch (Exception e) {
            Log.e(TAG, "getAddresses(" + context + ", " + array + ")", e);
        }
    }

    /**
     * Find photo which belongs to selected contact.
     */
    protected static byte[] getPhoto(Context context, AndroidContact contact) {
        Log.d(TAG, "getPhoto(" + context + ", " + contact + "), for:" + contact.getName());
        // Restricts the Data query to this one contact's rows whose PHOTO column differs from the
        // quoted literal. Empty blobs are still filtered out in the loop below.
        final String query = Data.CONTACT_ID + "==" + contact.getId() + " AND " + 
                CommonDataKinds.Photo.PHOTO + " != \"null\"";
        
        // get content resolver
        final ContentResolver cr = context.getContentResolver();
        
        // get cursor with photos
        final Cursor con = cr.query(
                Data.CONTENT_URI, 
                QUERY_CONTACTS, 
                query,
                null,
                null
        );
        
        // parse cursor and find photo
        byte[] b;
        // Returns the first row holding a non-empty blob, and closes the cursor before that early
        // return because the close after the loop would be skipped.
        while (con.moveToNext()) {
            // search for photo
            b = con.getBlob(con.getColumnIndex(CommonDataKinds.Photo.PHOTO));
            if (b != null && b.length > 0) {
                con.close();
                return b;
            }
        }   
        
        // close cursor
        con.close();
        
        // The shared zero-length array means there is no photo, and across the binder it arrives
        // as an empty array rather than null.
        return AndroidContact.NO_PHOTO;
        
    }

}
