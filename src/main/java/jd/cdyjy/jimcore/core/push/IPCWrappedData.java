/*
 * Carries one Serializable across the binder as a Parcelable: putData stores it, writeToParcel
 * serializes it, and CREATOR rebuilds the wrapper through the Parcel constructor.
 */
package jd.cdyjy.jimcore.core.push;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An object handed over the binder (e.g. TbMySetting), carried as a Serializable.
 */
public class IPCWrappedData implements Parcelable {
    private Serializable mData;

    public IPCWrappedData() {
    }

    /**
     * Reads back the single value writeToParcel wrote, so the two must stay in step; a null value
     * comes back as null.
     */
    protected IPCWrappedData(Parcel in) {
        mData = in.readSerializable();
    }

    public void putData(Serializable data) {
        mData = data;
    }

    public Serializable getData() {
        return mData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mData);
    }

    @Override
    public int describeContents() {
        // 0 because the wrapper carries no file descriptors.
        return 0;
    }

    public static final Creator<IPCWrappedData> CREATOR = new Creator<IPCWrappedData>() {
        @Override
        public IPCWrappedData createFromParcel(Parcel in) {
            return new IPCWrappedData(in);
        }

        @Override
        public IPCWrappedData[] newArray(int size) {
            return new IPCWrappedData[size];
        }
    };
}
