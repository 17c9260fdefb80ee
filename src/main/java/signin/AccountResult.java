/*
 * Parcel-backed result holding a version int, an E1.b_2 and an I_2; writeToParcel writes them
 * under field ids 1, 2 and 3, and AccountResultCreator, installed as CREATOR, reads the same ids
 * back. SignInCallbacksStub builds one for transaction code 8.
 */
package signin;

import H1.I_2;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountResult extends I1.a_2 {
    final int version;
    private final E1.b_2 accountInfo;
    private final I_2 resolution;
    public static final Parcelable.Creator<AccountResult> CREATOR;

    static {
        CREATOR = new AccountResultCreator();
    }

    AccountResult(final int version, final E1.b_2 accountInfo, final I_2 resolution) {
        this.version = version;
        this.accountInfo = accountInfo;
        this.resolution = resolution;
    }

    public final E1.b_2 getAccountInfo() {
        return this.accountInfo;
    }

    public final I_2 getResolution() {
        return this.resolution;
    }

    public final void writeToParcel(final Parcel parcel, final int n) {
        final int headerPosition = I1.c_2.a(parcel);
        // These ids must stay in step with the case labels in AccountResultCreator.
        I1.c_2.k(parcel, 1, this.version);
        I1.c_2.p(parcel, 2, this.accountInfo, n, false);
        I1.c_2.p(parcel, 3, this.resolution, n, false);
        I1.c_2.b(parcel, headerPosition);
    }
}
