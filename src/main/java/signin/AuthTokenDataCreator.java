/*
 * Rebuilds an AuthTokenData from a Parcel: id 1 becomes the scopes list and id 2 the token string,
 * and either one absent from the parcel stays null.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class AuthTokenDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = I1.b_2.y(parcel);
        ArrayList scopes = null;
        String idToken = null;
        // Reads each field by its id until the end of the object
        while (parcel.dataPosition() < end) {
            final int header = I1.b_2.r(parcel);
            switch (I1.b_2.l(header)) {
                case 1: {
                    // The result of I1.b_2.h is held as an ArrayList and handed to the constructor
                    // as is.
                    scopes = I1.b_2.h(parcel, header);
                    continue;
                }
                case 2: {
                    idToken = I1.b_2.f(parcel, header);
                    continue;
                }
                // Ids other than 1 and 2 go to I1.b_2.x with their header.
                default: {
                    I1.b_2.x(parcel, header);
                    continue;
                }
            }
        }
        I1.b_2.k(parcel, end);
        return new AuthTokenData(scopes, idToken);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new AuthTokenData[n];
    }
}
