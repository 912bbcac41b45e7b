// Stand-in for Google Play services' result status (a sign-in service, not rebuilt here): the code
// d, 0 or less being success; h is success and j an internal error.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public static final Status h = new Status(0);
    public static final Status j = new Status(8);

    public final int d;

    public Status(int statusCode) {
        d = statusCode;
    }

    public boolean d() {
        return d <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the code is parcelled here; the library's Status also carries its message and
     * resolution.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(d);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
