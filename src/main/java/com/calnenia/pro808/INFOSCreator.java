/*
 * Parcelable creator that rebuilds INFOS objects through INFOS's Parcel constructor and allocates
 * INFOS arrays of the requested size.
 */
package com.calnenia.pro808;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义Parcelable，继承Parcelable就要带static的CREATOR
 *
 */

final class INFOSCreator implements Parcelable.Creator<INFOS> {

    @Override
    public INFOS createFromParcel(Parcel in) {
        return new INFOS(in);
    }

    @Override
    public INFOS[] newArray(int size) {
        return new INFOS[size];
    }

}
