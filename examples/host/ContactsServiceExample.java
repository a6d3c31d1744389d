/*
 * The start: the host's part of what Android does for a map app that binds ContactsService. Run by
 * Robolectric, it registers the stand-in contacts provider from stubs/, fills it with a few contacts,
 * creates and binds ContactsService and prints what each call of its binder gives.
 */
package host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.dradenia.locus.addon.contacts.ContactsService;
import com.dradenia.locus.addon.contacts.lib.AndroidContact;
import com.dradenia.locus.addon.contacts.lib.GetContactsService;
import com.dradenia.locus.addon.contacts.lib.IGetContactsService;

import contacts.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each run gets a fresh application, so addContacts registers a new provider with empty tables,
 * and the contact ids start again at 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsServiceExample {

    public static final byte[] PHOTO = { 1, 2, 3, 4, 5 };

    private static final String[] TYPES = {
        "TYPE_ALL", "TYPE_ONLY_WITH_EMAIL", "TYPE_ONLY_WITH_PHONE", "TYPE_ONLY_WITH_ADDRESS"
    };

    @Test
    public void run() throws Exception {
        addContacts();
        // The binder comes from this process, so asInterface hands back the service's own stub and
        // calls are made directly without parcels.
        IGetContactsService service = IGetContactsService.Stub.asInterface(bind());
        // The array index is passed as the type code, so each printed label only names the type it
        // lists if the constants run from 0 to 3 in the order of TYPES.
        for (int type = 0; type < TYPES.length; type++) {
            System.out.println(TYPES[type] + ":");
            for (AndroidContact con : service.getContacts(type)) {
                System.out.println("  " + con.getId() + " " + con.getName() + ", nickname: " + con.getNickname()
                        + ", description: " + con.getDescription());
            }
        }
        for (AndroidContact con : service.getContacts(GetContactsService.TYPE_ALL)) {
            // Carl has no photo row, so his line prints the length of whatever the service returns
            // for a missing photo.
            System.out.println("photo of " + con.getName() + ": " + service.getContactPhoto(con).length + " bytes");
        }
    }

    /**
     * Registers the stand-in contacts provider and fills it as a user fills the phone's address book.
     */
    public static void addContacts() {
        // The provider must be registered under the contacts authority before the first insert, or
        // the resolver has nowhere to send the Contacts and Data URIs.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // The provider numbers contacts in insert order, so Anna gets id 1, Bob 2 and Carl 3,
        // which the test strings rely on.
        long anna = addContact(cr, "Anna Berg");
        addData(cr, anna, CommonDataKinds.Email.CONTENT_ITEM_TYPE, "anna@example.org");
        addData(cr, anna, CommonDataKinds.Email.CONTENT_ITEM_TYPE, "anna.berg@example.com");
        addData(cr, anna, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+420 123 456 789");
        addData(cr, anna, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, "Annie");
        addData(cr, anna, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, "Main Street 1\n12345 Town");
        // The photo goes in its own row because its bytes belong in Photo.PHOTO, the data15 BLOB
        // column, not in the DATA1 text.
        ContentValues photo = new ContentValues();
        photo.put(Data.CONTACT_ID, anna);
        photo.put(Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        photo.put(CommonDataKinds.Photo.PHOTO, PHOTO);
        cr.insert(Data.CONTENT_URI, photo);
        addData(cr, addContact(cr, "Bob Novak"), CommonDataKinds.Email.CONTENT_ITEM_TYPE, "bob@example.net");
        // Carl has only a name, so he appears under TYPE_ALL and under no filtered type.
        addContact(cr, "Carl Dvorak");
    }

    private static long addContact(ContentResolver cr, String name) {
        ContentValues values = new ContentValues();
        values.put(Contacts.DISPLAY_NAME, name);
        // The provider builds the returned URI by appending the new row id, and parseId takes that
        // id back off.
        return ContentUris.parseId(cr.insert(Contacts.CONTENT_URI, values));
    }

    private static void addData(ContentResolver cr, long contactId, String mimeType, String value) {
        ContentValues values = new ContentValues();
        values.put(Data.CONTACT_ID, contactId);
        values.put(Data.MIMETYPE, mimeType);
        // DATA1 is the column where these kinds keep their main value: the address, number,
        // nickname or formatted address.
        values.put(Data.DATA1, value);
        cr.insert(Data.CONTENT_URI, values);
    }

    /**
     * Creates and binds ContactsService as Android does for a map app's bindService.
     */
    public static IBinder bind() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsService.class);
        // create() runs the service's onCreate before onBind is called with the same intent; the
        // service is never unbound.
        return Robolectric.buildService(ContactsService.class, intent).create().get().onBind(intent);
    }
}
