/*
 * Parcelable.Creator for Artist: createFromParcel delegates to the Artist(Parcel) constructor and
 * newArray allocates an Artist array of the requested size, its slots null.
 */
package com.soldedex.cast.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ArtistCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createArtist(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArtistArray(size);
	}

	public Artist createArtist(Parcel source) {
		return new Artist(source);
	}

	public Artist[] createArtistArray(int size) {
		return new Artist[size];
	}

}
