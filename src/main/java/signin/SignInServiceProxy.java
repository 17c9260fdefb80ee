/*
 * Client side of the ISignInService binder interface: requestSignIn fills the parcel from this.a()
 * with the ResolveResult, then the callbacks object, and passes it to G0 with transaction code 12.
 */
package signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends S1.a_2 implements IInterface {
    SignInServiceProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }
    
    public final void requestSignIn(final ResolveResult resolveResult, final SignInCallbacks signInCallbacks) throws RemoteException {
        final Parcel parcel = this.a();
        S1.c_2.c(parcel, resolveResult);
        S1.c_2.d(parcel, signInCallbacks);
        this.G0(12, parcel);
    }
}
