/*
 * Parcelable.Creator for Image: createFromParcel delegates to the Image(Parcel) constructor, and
 * newArray returns an Image array of the given size with null slots.
 */
package com.soldedex.cast.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createImage(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createImageArray(size);
	}

	public Image createImage(Parcel source) {
		return new Image(source);
	}

	public Image[] createImageArray(int size) {
		return new Image[size];
	}
}
