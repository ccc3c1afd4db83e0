package com.dravafen.sas.quiz;

import android.os.Parcel;

/** A quiz index entry rebuilt from a Parcel by MyQuizIndexCreator. */
public class ParcelableQuizIndex {
	public ParcelableQuizIndex(Parcel source) {
	}
}
