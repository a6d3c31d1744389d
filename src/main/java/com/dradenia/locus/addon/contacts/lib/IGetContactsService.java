/*
 * Defines the two-method binder interface for fetching contacts and contact photos, together with
 * its hand-written Stub and Proxy. The Proxy writes the interface token and arguments into a
 * Parcel and sends them with transact. Stub.onTransact checks the token, reads the arguments in
 * the same order, calls the service's implementation, and then writes a no-exception marker
 * followed by the result. The Proxy reads these back in exactly that order, so any change to what
 * one side writes must be mirrored on the other side.
 */
package com.dradenia.locus.addon.contacts.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * AIDL definition for getting basic contact data. 
 *
 */
public interface IGetContactsService extends IInterface {
	
    /**
     * Return all contacts on device, filtered by required description type.
     */
    public List<AndroidContact> getContacts(int descType) throws RemoteException;
    
    /**
     * Method get photo for selected contact. If contact does not have photo returns 
     * {@code NO_PHOTO} from {@link AndroidContact} class.
     */
    public byte[] getContactPhoto(AndroidContact con) throws RemoteException;  

	
	/**
	 * Stub implementation class for simple AIDL use.
	 */
	static abstract class Stub extends Binder implements IGetContactsService {

	    /**
	     * Both sides write or check this token, so a call made through a different interface name
	     * is rejected by enforceInterface.
	     */
	    private static final String DESCRIPTOR = "com.dradenia.locus.addon.contacts.lib.IGetContactsService";
	    /**
	     * Proxy and onTransact match these codes by value, and changing one without the other
	     * would route calls to the wrong method.
	     */
	    static final int TRANSACTION_getContacts = Binder.FIRST_CALL_TRANSACTION;
	    static final int TRANSACTION_getContactPhoto = Binder.FIRST_CALL_TRANSACTION + 1;
	    
	    /**
	     * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface can
	     * find it when client and service share a process.
	     */
	    public Stub() {
	        this.attachInterface(this, DESCRIPTOR);
	    }
	    
        public static IGetContactsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the stub itself is returned and calls run directly without
            // parceling; in any other case a Proxy marshals each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IGetContactsService) {
                return (IGetContactsService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's request for the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getContacts: 
                    data.enforceInterface(DESCRIPTOR);
                    // get parameters
                    int _arg0 = data.readInt();
                    // get result
                    List<AndroidContact> _results = this.getContacts(_arg0);
                    // return result
                    reply.writeNoException();
                    // Writes the count and then each contact through writeToParcel, and
                    // createTypedArrayList in the Proxy reads them back.
                    reply.writeTypedList(_results);                            
                    return true;
                case TRANSACTION_getContactPhoto:
                    data.enforceInterface(DESCRIPTOR);
                    AndroidContact contact;
                    // A leading int tells whether a contact follows, matching the Proxy's 1 or 0
                    // flag, and a 0 passes a null contact on to the implementation.
                    if (0 != data.readInt()) {
                        // createFromParcel yields null if reading the contact throws IOException.
                        contact = AndroidContact.CREATOR.createFromParcel(data);
                    } else {
                        contact = null;
                    }
                    byte[] _result = this.getContactPhoto(contact);
                    reply.writeNoException();
                    // Writes the length and then the bytes, which createByteArray in the Proxy
                    // reads back.
                    reply.writeByteArray(_result);
                    return true;
            }
            // Unknown codes fall through to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }
        
        private static class Proxy implements IGetContactsService {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
			@Override
			public List<AndroidContact> getContacts(int descType) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<AndroidContact> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(descType);
                    mRemote.transact(Stub.TRANSACTION_getContacts, _data, _reply, 0);
                    // Rethrows an exception reported by the remote side, or consumes the marker
                    // written by writeNoException.
                    _reply.readException();
                    _result = _reply.createTypedArrayList(AndroidContact.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
			@Override
            public byte[] getContactPhoto(AndroidContact con) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (con != null) {
                        _data.writeInt(1);
                        // Writes id, name, nickname, description and then the image length and
                        // bytes, the order readFromParcel expects on the stub side.
                        con.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_getContactPhoto, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
	}
}
