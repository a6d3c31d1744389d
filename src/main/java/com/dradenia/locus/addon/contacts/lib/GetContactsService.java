package com.dradenia.locus.addon.contacts.lib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * Service definition for getting basic contacts data.
 *
 */
public abstract class GetContactsService extends Service {
    
    /**
     * TAG for logging
     */
    private static final String TAG = GetContactsService.class.getSimpleName();
    
    /**
     * Descriptions types.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_ONLY_WITH_EMAIL = 1;
    public static final int TYPE_ONLY_WITH_PHONE = 2;
    public static final int TYPE_ONLY_WITH_ADDRESS = 3;

    //********************************************
    //**********  SERVICE IMPLEMENTATION  ********
    //********************************************    
	
	/**
	 * AIDL definitions for IPC.
	 */
	private final IGetContactsService.Stub mBinder = new IGetContactsService.Stub() {

		@Override
		public List<AndroidContact> getContacts(int descType) throws RemoteException {
			return GetContactsService.this.getContacts(descType);
		}

        @Override
        public byte[] getContactPhoto(AndroidContact contact) throws RemoteException {
            return GetContactsService.this.getContactPhoto(contact);
        }
	};
    
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }    


    //********************************************
	//**********  ABSTRACT METHODS    ************
	//********************************************
    
    /**
     * Return all contacts on device, filtered by required description type.
     */
    public abstract List<AndroidContact> getContacts(int descType);
    
    
    /**
     * Method get photo for selected contact. If contact does not have photo returns 
     * {@code NO_PHOTO} from {@link AndroidContact} class.
     */
    public abstract byte[] getContactPhoto(AndroidContact contact);  

}
