/*
 * Carries the app list and two storage sizes between components as a Parcelable. The parcel holds
 * the list, then the total size, then the free size, and the protected constructor reads them back
 * in that same order. A field added later must be written and read at the same position in both.
 */
package com.solbetec.petuantivirus.appmanager.models;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded apps and the storage sizes, in GB, that the app manager's tabs share.
 */
public class Manager implements Parcelable {

    /**
     * Starts empty, so a new Manager has a list before setApps is called.
     */
    private List<ApplicationInfo> apps = new ArrayList<>();
    private double totalSize;
    private double freeSize;

    public Manager() {
    }

    protected Manager(Parcel in) {
        // createTypedArrayList rebuilds each ApplicationInfo through its CREATOR, giving a new
        // list rather than the sender's.
        apps = in.createTypedArrayList(ApplicationInfo.CREATOR);
        totalSize = in.readDouble();
        freeSize = in.readDouble();
    }

    public List<ApplicationInfo> getApps() {
        return apps;
    }

    public void setApps(List<ApplicationInfo> apps) {
        this.apps = apps;
    }

    public double getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }

    public double getFreeSize() {
        return freeSize;
    }

    public void setFreeSize(double freeSize) {
        this.freeSize = freeSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(apps);
        dest.writeDouble(totalSize);
        dest.writeDouble(freeSize);
    }

    public static final Creator<Manager> CREATOR = new Creator<Manager>() {
        @Override
        public Manager createFromParcel(Parcel in) {
            return new Manager(in);
        }

        @Override
        public Manager[] newArray(int size) {
            return new Manager[size];
        }
    };
}
