package com.dradenia.locus.addon.contacts.lib;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.IOException;

/**
 * Class representing basic contact data.
 *
 */
public class AndroidContact implements Parcelable {
	
	/**
	 * TAG for logger.
	 */
	private static final String TAG = AndroidContact.class.getSimpleName();
	
	/**
	 * Definition that this contact does not have photo.
	 */
    public final static byte[] NO_PHOTO = new byte[0];

	/**
	 * Android Parcelable.Creator for AndroidContact.
	 */
	static public final Parcelable.Creator<AndroidContact> CREATOR = new Parcelable.Creator<AndroidContact>() {
		@Override
		public AndroidContact createFromParcel(Parcel in) {
		    AndroidContact ret = null;
	        try {
	            ret = new AndroidContact(in);
            } catch (IOException e) {
                Log.e(TAG, "createFromParcel(" + in + ")", e);
            }
	        return ret;
		}

		@Override
		public AndroidContact[] newArray(int size) {
			return new AndroidContact[size];
		}
	};

	
	/**
	 * Members.
	 */
	private long mId;
	private String mName;
	private String mNickname;
	private String mDesc;
	private byte[] mImgData;
	
	/**
	 * Default constructor.
	 */
	public AndroidContact() { 
		reset();
	}

	/**
	 * Get ID for DB ROW.
	 */
	public long getId() {
		return mId;
	}
	
	/**
	 * Set ID for DB ROW.
	 */
	public void setId(long id) {
		mId = id;
	}
	
	/**
	 * Get public name for contact.
	 */
	public String getName() {
		return mName;
	}
	
	/**
	 * Set public name for contact.
	 */
	public void setName(String name) {
	    mName = name == null ? "" : name;
	}
	
	/**
     * Get nickname for contact.
     */
    public String getNickname() {
        return mNickname;
    }
    
    /**
     * Set nickname for contact.
     */
    public void setNickname(String name) {
        mNickname = name == null ? "" : name;
    }
	
	/**
	 * Get description of contact.
	 */	
	public String getDescription() {
		return mDesc;
	}
	
	/**
	 * Set description.
	 */
	public void setDescription(String description) {
	    mDesc = description;
	}
	
	/**
	 * Properly add short description.
	 */
	public void addDescription(String desc) {
	    if (mDesc == null || mDesc.length() == 0) {
	        mDesc = desc;
	    } else {
	        mDesc += ", " + desc;
	    }
	}

	/**
	 * Get image data, that is linked to current contact.
	 */
	public byte[] getImage() {
	    return mImgData;
	}
	
	/**
	 * Set image data for contact.
	 */
	public void setImage(byte[] photo) {
	    mImgData = photo;
	}
	
	/**
	 * Reset all values back to default state.
	 */
	private void reset() {
		mId = 0;
		mName = "";
		mNickname = "";
		mDesc = "";
		mImgData = null;
	}
	
	
	/**
	 * Constructor for Parcel.
	 */
	private AndroidContact(Parcel in) throws IOException {
		reset();
		readFromParcel(in);
	}
	
	/**
	 * Method that is fired to fill object with values from Parcel.
	 */
	private void readFromParcel(Parcel in) throws IOException {
		mId = in.readLong();
		mName = in.readString();
        mNickname = in.readString();
		mDesc = in.readString();
        int size = in.readInt();
        if (size > 0) {
            mImgData = new byte[size];
            in.readByteArray(mImgData);
        }
	}

	/**
	 * Describe contents of object.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fill Parcel with current data in object.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mId);
		dest.writeString(mName);
        dest.writeString(mNickname);
		dest.writeString(mDesc);
        if (mImgData != null && mImgData.length != 0) {
            dest.writeInt(mImgData.length);
            dest.writeByteArray(mImgData);
        } else {
            dest.writeInt(0);
        }
	}
}
