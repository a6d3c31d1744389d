package com.dradenia.locus.addon.contacts;

import android.database.Cursor;
import android.provider.ContactsContract.Contacts;
import android.util.Log;

import com.dradenia.locus.addon.contacts.lib.AndroidContact;
import com.dradenia.locus.addon.contacts.lib.GetContactsService;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts provider for Locus Map
 *
 */
public class ContactsService extends GetContactsService {

	/**
	 * Flag for detail debug logs.
	 */
	public static final boolean DEBUG = true;	
    
    private static final String TAG = ContactsService.class.getSimpleName();

    /**
     * Basic columns for query requests.
     */
    private static final String[] FROM_COLUMNS = new String[]{
        Contacts._ID,
        Contacts.DISPLAY_NAME,
    };
    
    /**
     * Get list of contacts based on provided parameter {@code onlyType}, that 
     * defines description data type.   
     */
	@Override
	public List<AndroidContact> getContacts(int onlyType) {
	    // prepare local array
	    List<AndroidContact> ret = new ArrayList<AndroidContact>();
	    
	    try {
	        // get cursor
	        Cursor managedCursor = getContentResolver().query(Contacts.CONTENT_URI, FROM_COLUMNS, null, null, null);
	        int count = managedCursor.getCount();
	        
	        // if we have any results
	        if (count != 0) {
	            // fill array of basic contacts data
	            for (int i = 0; i < managedCursor.getCount(); i++) {
	                // get data for current row
	                managedCursor.moveToPosition(i);
	                
	                // create object and fill data to it
	                AndroidContact con = new AndroidContact();
	                con.setId(managedCursor.getInt(0));
	                con.setName(managedCursor.getString(1));          
	                ret.add(con);
	            }
	
	            // fill descriptions if needed to
	            if (onlyType == GetContactsService.TYPE_ALL) {
	                // nothing to do ...
	            } else {
	                // get all required info
	                if (onlyType == GetContactsService.TYPE_ONLY_WITH_EMAIL) {
	                    // add emails
	                    UtilsDb.getEmails(this, ret);	                            
	                } else if (onlyType == GetContactsService.TYPE_ONLY_WITH_PHONE) {
	                    UtilsDb.getPhones(this, ret);
	                } else if (onlyType == GetContactsService.TYPE_ONLY_WITH_ADDRESS) {
	                    UtilsDb.getAddresses(this, ret);
	                }
	            
	                 // remove all without description
	                for (int i = ret.size() - 1; i >= 0; i--) {
	                    if (ret.get(i).getDescription().length() == 0) {
	                        ret.remove(i);
	                    }
	                }
	            }       
	        }

	        // close cursor
	        managedCursor.close();
	        
            // this description type is always gathered
	        UtilsDb.getNickNames(this, ret);
	    } catch (Exception e) {
	        Log.e(TAG, "getContacts(" + onlyType + ")", e);
	    }
	    
	    return ret;
	}
	
	/**
	 * Method for dynamically loading photo for contact.	 
	 */
	@Override
	public byte[] getContactPhoto(AndroidContact contact) {
	    return UtilsDb.getPhoto(this, contact);
	}
}
