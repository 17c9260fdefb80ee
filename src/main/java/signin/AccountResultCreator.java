/*
 * Rebuilds an AccountResult from a Parcel, matching ids 1 to 3 against what
 * AccountResult.writeToParcel writes; an id missing from the parcel leaves its value at 0 or null,
 * and the object is still built.
 */
package signin;

import H1.I_2;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = I1.b_2.y(parcel);
        E1.b_2 accountInfo = null;
        I_2 resolution = null;
        int version = 0;
        // Reads each field by its id until the end of the object
        while (parcel.dataPosition() < end) {
            final int header = I1.b_2.r(parcel);
            switch (I1.b_2.l(header)) {
                case 1: {
                    version = I1.b_2.t(parcel, header);
                    continue;
                }
                case 2: {
                    accountInfo = (E1.b_2) I1.b_2.e(parcel, header, E1.b_2.CREATOR);
                    continue;
                }
                case 3: {
                    resolution = (I_2) I1.b_2.e(parcel, header, I_2.CREATOR);
                    continue;
                }
                // Any other id is handed with its header to I1.b_2.x rather than to a field.
                default: {
                    I1.b_2.x(parcel, header);
                    continue;
                }
            }
        }
        I1.b_2.k(parcel, end);
        return new AccountResult(version, accountInfo, resolution);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new AccountResult[n];
    }
}
