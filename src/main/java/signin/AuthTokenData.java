/*
 * Parcel-backed pair of a raw scope List and an idToken string, written under ids 1 and 2 and read
 * back by AuthTokenDataCreator. No getters are declared, and SignInCallbacksStub reads one for
 * transaction code 9.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AuthTokenData extends I1.a_2 {
    private final List scopes;
    private final String idToken;
    public static final Parcelable.Creator<AuthTokenData> CREATOR;

    static {
        CREATOR = new AuthTokenDataCreator();
    }

    public AuthTokenData(final List scopes, final String idToken) {
        this.scopes = scopes;
        this.idToken = idToken;
    }

    public final void writeToParcel(final Parcel parcel, final int n) {
        final List scopes = this.scopes;
        final int headerPosition = I1.c_2.a(parcel);
        I1.c_2.s(parcel, 1, scopes, false);
        I1.c_2.q(parcel, 2, this.idToken, false);
        I1.c_2.b(parcel, headerPosition);
    }
}
