/*
 * Tests check what ContactsService returns through the binder, after ContactsServiceExample has
 * filled a fresh provider with three contacts. They cover the manifest entries, the four contact
 * types, photos, and calls passed through parcels. A last test covers a missing provider. Expected
 * strings come from describe and depend on the ids 1 to 3 that the provider gives in insert order.
 */
package com.dradenia.locus.addon.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dradenia.locus.addon.contacts.lib.AndroidContact;
import com.dradenia.locus.addon.contacts.lib.GetContactsService;
import com.dradenia.locus.addon.contacts.lib.IGetContactsService;

import host.ContactsServiceExample;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weltatra.android.locus.addon.contacts.BuildConfig;
import weltatra.android.locus.addon.contacts.R;

/**
 * One test a job, through the binder that ContactsService gives, with the stand-in contacts provider
 * filled as the start fills it: Anna (two e-mails, a phone, a nickname, an address, a photo), Bob (an
 * e-mail) and Carl (a name only).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsServiceTest {

    /**
     * Call this once per test, because a second call registers a new provider and fills it again.
     */
    private static IGetContactsService bindFilled() {
        ContactsServiceExample.addContacts();
        return IGetContactsService.Stub.asInterface(ContactsServiceExample.bind());
    }

    private static String describe(List<AndroidContact> contacts) {
        StringBuilder b = new StringBuilder();
        for (AndroidContact con : contacts) {
            // StringBuilder prints null as "null", so an expected "Bob Novak//" shows that the
            // service gives empty strings, not nulls, for a missing nickname or description.
            b.append(con.getId()).append(' ').append(con.getName()).append('/').append(con.getNickname())
                    .append('/').append(con.getDescription()).append(';');
        }
        return b.toString();
    }

    @Test
    public void manifestOffersServiceAndBindingGivesItsInterface() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        // Other apps can only bind the service if it is exported.
        assertTrue(pm.getServiceInfo(new ComponentName(context, ContactsService.class), 0).exported);
        PackageInfo info = pm.getPackageInfo(BuildConfig.APPLICATION_ID, PackageManager.GET_PERMISSIONS);
        assertEquals(BuildConfig.VERSION_NAME, info.versionName);
        assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.READ_CONTACTS));
        assertEquals("Contacts add-on", context.getString(R.string.app_name));
        assertTrue(ContactsServiceExample.bind() instanceof IGetContactsService);
    }

    @Test
    public void allContactsWithNickname() throws Exception {
        // Only Anna has a nickname, and TYPE_ALL gives every contact an empty description.
        assertEquals("1 Anna Berg/Annie/;2 Bob Novak//;3 Carl Dvorak//;",
                describe(bindFilled().getContacts(GetContactsService.TYPE_ALL)));
    }

    @Test
    public void contactsWithEmailJoined() throws Exception {
        // Anna's two e-mails are joined with ", " in insert order, and Carl is left out because he
        // has no e-mail.
        assertEquals("1 Anna Berg/Annie/anna@example.org, anna.berg@example.com;2 Bob Novak//bob@example.net;",
                describe(bindFilled().getContacts(GetContactsService.TYPE_ONLY_WITH_EMAIL)));
    }

    @Test
    public void contactsWithPhone() throws Exception {
        assertEquals("1 Anna Berg/Annie/+420 123 456 789;",
                describe(bindFilled().getContacts(GetContactsService.TYPE_ONLY_WITH_PHONE)));
    }

    @Test
    public void contactsWithAddressLinesJoined() throws Exception {
        // The newline in the stored address comes back as ", ".
        assertEquals("1 Anna Berg/Annie/Main Street 1, 12345 Town;",
                describe(bindFilled().getContacts(GetContactsService.TYPE_ONLY_WITH_ADDRESS)));
    }

    @Test
    public void photoOrNoPhoto() throws Exception {
        IGetContactsService service = bindFilled();
        List<AndroidContact> all = service.getContacts(GetContactsService.TYPE_ALL);
        // The list is ordered by id, so index 0 is Anna and index 2 is Carl, who has no photo.
        assertArrayEquals(ContactsServiceExample.PHOTO, service.getContactPhoto(all.get(0)));
        assertArrayEquals(AndroidContact.NO_PHOTO, service.getContactPhoto(all.get(2)));
    }

    @Test
    public void proxyCarriesCallsThroughParcels() throws Exception {
        IGetContactsService local = bindFilled();
        final IBinder stub = local.asBinder();
        // Because queryLocalInterface returns null, asInterface has to build a proxy. onTransact
        // hands each parcel to the real stub, so every call is marshalled as it would be between
        // apps.
        IGetContactsService remote = IGetContactsService.Stub.asInterface(new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        });
        // This checks that asInterface built a proxy rather than returning the stub.
        assertFalse(remote instanceof Binder);
        for (int type = GetContactsService.TYPE_ALL; type <= GetContactsService.TYPE_ONLY_WITH_ADDRESS; type++) {
            assertEquals(describe(local.getContacts(type)), describe(remote.getContacts(type)));
        }
        AndroidContact anna = remote.getContacts(GetContactsService.TYPE_ALL).get(0);
        // The photo is set on the contact so that the image is carried in the parcel sent with
        // getContactPhoto.
        anna.setImage(ContactsServiceExample.PHOTO);
        assertArrayEquals(ContactsServiceExample.PHOTO, remote.getContactPhoto(anna));
        Parcel parcel = Parcel.obtain();
        anna.writeToParcel(parcel, 0);
        // The read has to start from the beginning of the parcel that was just written.
        parcel.setDataPosition(0);
        assertArrayEquals(ContactsServiceExample.PHOTO, AndroidContact.CREATOR.createFromParcel(parcel).getImage());
        parcel.recycle();
    }

    @Test
    public void withoutContactsProviderNoContacts() throws Exception {
        // No provider is registered here, and the test expects an empty list rather than an
        // exception.
        assertTrue(IGetContactsService.Stub.asInterface(ContactsServiceExample.bind())
                .getContacts(GetContactsService.TYPE_ALL).isEmpty());
    }
}
