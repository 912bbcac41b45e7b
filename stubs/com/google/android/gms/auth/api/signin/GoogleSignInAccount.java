// Stand-in for Google Sign-In's account (a sign-in service, not rebuilt here): the id (d), display
// name (g) and photo (h) that the sign-in screen hands back.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class GoogleSignInAccount implements Parcelable {
    public final String d;
    public final String g;
    public final Uri h;

    public GoogleSignInAccount(String id, String displayName, Uri photoUrl) {
        d = id;
        g = displayName;
        h = photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the id, name and photo go into the parcel here; the library's account also carries an
     * email and tokens.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(d);
        out.writeString(g);
        Uri.writeToParcel(out, h);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString(), in.readString(), Uri.CREATOR.createFromParcel(in));
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
