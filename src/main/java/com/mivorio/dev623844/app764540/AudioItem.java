/*
 * A Parcelable with no state: nothing is written to or read from the parcel, so each unparcelled
 * instance is a fresh, empty object.
 */
package com.mivorio.dev623844.app764540;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR;

    /**
     * Private, so instances only come from CREATOR.
     */
    private AudioItem() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel out, int flags) {
    }

    static {
        CREATOR = new Creator<AudioItem>() {
            public final AudioItem createFromParcel(Parcel in) {
                return new AudioItem();
            }

            public final AudioItem[] newArray(int size) {
                return new AudioItem[size];
            }
        };
    }
}
