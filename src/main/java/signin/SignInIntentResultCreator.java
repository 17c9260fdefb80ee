/*
 * Rebuilds a SignInIntentResult from a Parcel: ids 1 and 2 are ints read with I1.b_2.t, id 3 an
 * Intent read with Intent.CREATOR; missing ids leave 0, 0 and null.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class SignInIntentResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = I1.b_2.y(parcel);
        int code = 0;
        Intent intent = null;
        int requestCode = 0;
        // Reads each field by its id until the end of the object
        while (parcel.dataPosition() < end) {
            final int header = I1.b_2.r(parcel);
            switch (I1.b_2.l(header)) {
                case 1: {
                    // The constructor takes code, requestCode, then intent, so ids 1, 2 and 3 map
                    // to its parameters in that order.
                    code = I1.b_2.t(parcel, header);
                    continue;
                }
                case 2: {
                    requestCode = I1.b_2.t(parcel, header);
                    continue;
                }
                case 3: {
                    intent = (Intent) I1.b_2.e(parcel, header, Intent.CREATOR);
                    continue;
                }
                // Other ids go to I1.b_2.x with their header.
                default: {
                    I1.b_2.x(parcel, header);
                    continue;
                }
            }
        }
        I1.b_2.k(parcel, end);
        return new SignInIntentResult(code, requestCode, intent);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new SignInIntentResult[n];
    }
}
