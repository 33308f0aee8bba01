/*
 * Holds four strings for one offered app, with no setters, and passes them between screens as a
 * Parcelable. writeToParcel writes the name, image URL, link and category in that order. The
 * parcel constructor reads four strings back as the constructor's arguments in the same order, so
 * the two must change together.
 */
package com.solbetec.petuantivirus.giftt.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gift: an app offered on the gift screen, in the category "featured", "app" or "games".
 */
public class Gift implements Parcelable {

    private String name;
    private String imageUrl;
    private String link;
    private String category;

    public Gift(String name, String imageUrl, String link, String category) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.link = link;
        this.category = category;
    }

    protected Gift(Parcel in) {
        // Java evaluates arguments left to right, which lines each readString up with the field
        // written at that position.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(link);
        dest.writeString(category);
    }

    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel in) {
            return new Gift(in);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };
}
