/*
 * Holds one image's MediaStore fields and the DLNA item state it inherits from ImageItem, and
 * carries both through a Parcel. writeToParcel writes the nine plain fields first and then five
 * item properties read through getters. The Parcel constructor reads them back in exactly that
 * order, so any change to one side must be made to the other.
 */
package com.soldedex.cast.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jupnp.support.model.item.ImageItem;

/**
 * One MediaStore image, also the DLNA item pushed for it. serverAddress holds the server its
 * resource was built for ("" until the first push).
 */
public class Image extends ImageItem implements Parcelable {
    /**
     * Android finds this static field by name when rebuilding an Image from a Parcel; it is
     * declared without a type argument.
     */
    public static final Parcelable.Creator CREATOR = new ImageCreator();

    public int id;
    public long size;
    public String path = "";
    public String title;
    public long dateModified;
    public long dateTaken;
    public String mimeType;
    public String thumbPath;
    public String serverAddress = "";

    public Image() {
        super();
    }

    /**
     * Each read must match the position of the matching write in writeToParcel. Adding or moving a
     * field on only one side shifts every later value into the wrong field.
     */
    Image(Parcel in) {
        super();
        id = in.readInt();
        size = in.readLong();
        path = in.readString();
        title = in.readString();
        dateModified = in.readLong();
        dateTaken = in.readLong();
        mimeType = in.readString();
        thumbPath = in.readString();
        serverAddress = in.readString();
        // These values live in the ImageItem state rather than in fields of this class, so they go
        // through its setters after the plain fields are read.
        setId(in.readString());
        setParentID(in.readString());
        setCreator(in.readString());
        setTitle(in.readString());
        setDescription(in.readString());
    }

    /**
     * Sets the same DLNA item id that getId returns and that writeToParcel sends.
     */
    public void setItemId(String itemId) {
        setId(itemId);
    }

    public void setParentId(String parentId) {
        setParentID(parentId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(size);
        dest.writeString(path);
        dest.writeString(title);
        dest.writeLong(dateModified);
        dest.writeLong(dateTaken);
        dest.writeString(mimeType);
        dest.writeString(thumbPath);
        dest.writeString(serverAddress);
        dest.writeString(getId());
        dest.writeString(getParentID());
        dest.writeString(getCreator());
        dest.writeString(getTitle());
        dest.writeString(getDescription());
    }
}
