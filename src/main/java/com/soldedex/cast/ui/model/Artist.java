/*
 * Mutable artist record that Android can pass between components as a Parcelable, with CREATOR
 * rebuilding instances through the Parcel constructor.
 */
package com.soldedex.cast.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Artist implements Parcelable {
    public ArrayList<Track> tracks = new ArrayList<Track>();

    public String sortKey;
    public int artistId = -1;
    public String name = "";
    public int trackCount = 0;
    public String description = "";
    
    public Artist() {
        super();
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; tracks and sortKey are not in the
     * parcel, so they come back as an empty list and null.
     */
    public Artist(Parcel in) {
        this.artistId = in.readInt();
        this.name = in.readString();
        this.trackCount = in.readInt();
        this.description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.artistId);
        dest.writeString(this.name);
        dest.writeInt(this.trackCount);
        dest.writeString(this.description);
    }
    
    public static final Parcelable.Creator<Artist> CREATOR = new ArtistCreator();

}
