/*
 * Parcelable.Creator that rebuilds ParcelableQuizIndex objects through their Parcel constructor
 * and makes typed arrays of the requested size.
 */
package com.dravafen.sas.quiz;

import android.os.Parcel;
import android.os.Parcelable;

public class MyQuizIndexCreator implements Parcelable.Creator<ParcelableQuizIndex> {

	@Override
	public ParcelableQuizIndex createFromParcel(Parcel source) {
		return new ParcelableQuizIndex(source);
	}

	@Override
	public ParcelableQuizIndex[] newArray(int size) {
		return new ParcelableQuizIndex[size];
	}

}
