/*
 * Rebuilds a ResolveResult from a Parcel by id: 1 is the version int and 2 the G_2 payload read
 * with G_2.CREATOR; if absent they stay 0 and null.
 */
package signin;

import H1.G_2;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResolveResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = I1.b_2.y(parcel);
        int version = 0;
        G_2 payload = null;
        // Reads each field by its id until the end of the object
        while (parcel.dataPosition() < end) {
            final int header = I1.b_2.r(parcel);
            switch (I1.b_2.l(header)) {
                case 1: {
                    version = I1.b_2.t(parcel, header);
                    continue;
                }
                case 2: {
                    payload = (G_2) I1.b_2.e(parcel, header, G_2.CREATOR);
                    continue;
                }
                // Other ids go to I1.b_2.x with their header and leave both values alone.
                default: {
                    I1.b_2.x(parcel, header);
                    continue;
                }
            }
        }
        I1.b_2.k(parcel, end);
        return new ResolveResult(version, payload);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new ResolveResult[n];
    }
}
