/*
 * Parcel-backed version int and G_2 payload, written under ids 1 and 2 and rebuilt by
 * ResolveResultCreator; SignInServiceProxy.requestSignIn puts one into its outgoing parcel.
 */
package signin;

import H1.G_2;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResolveResult extends I1.a_2 {
    final int version;
    final G_2 payload;
    public static final Parcelable.Creator<ResolveResult> CREATOR = new ResolveResultCreator();

    ResolveResult(final int version, final G_2 payload) {
        this.version = version;
        this.payload = payload;
    }

    public final void writeToParcel(final Parcel parcel, final int n) {
        final int headerPosition = I1.c_2.a(parcel);
        I1.c_2.k(parcel, 1, this.version);
        I1.c_2.p(parcel, 2, this.payload, n, false);
        I1.c_2.b(parcel, headerPosition);
    }
}
