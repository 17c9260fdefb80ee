/*
 * Parcel-backed code, requestCode and Intent, written under ids 1 to 3 and rebuilt by
 * SignInIntentResultCreator; SignInCallbacksStub reads one for transaction code 3.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class SignInIntentResult extends I1.a_2 {
    final int code;
    private int requestCode;
    private Intent data;
    public static final Parcelable.Creator<SignInIntentResult> CREATOR = new SignInIntentResultCreator();

    SignInIntentResult(final int code, final int requestCode, final Intent data) {
        this.code = code;
        this.requestCode = requestCode;
        this.data = data;
    }

    /**
     * The parameter named code is the write flags value passed on to the Intent write; the field
     * is this.code.
     */
    public final void writeToParcel(final Parcel parcel, final int code) {
        final int headerPosition = I1.c_2.a(parcel);
        I1.c_2.k(parcel, 1, this.code);
        I1.c_2.k(parcel, 2, this.requestCode);
        I1.c_2.p(parcel, 3, this.data, code, false);
        I1.c_2.b(parcel, headerPosition);
    }
}
