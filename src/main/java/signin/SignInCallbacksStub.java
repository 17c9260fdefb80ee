/*
 * Receiving side of binder calls under the ISignInCallbacks descriptor: G2 reads each known
 * transaction's arguments with their CREATORs, and only code 8 hands its AccountResult on, to
 * onAccountResult. Codes 3, 4, 6, 7 and 9 are read and acknowledged with no callback.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends S1.b_2 implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }
    
    // Dispatches incoming binder transactions by their code
    @Override
    protected final boolean G2(final int n, final Parcel parcel, final Parcel parcel2, final int n2) {
        // Handled codes reach writeNoException on the reply and return true; any other code
        // returns false and writes nothing to the reply.
        switch (n) {
            case 3: {
                S1.c_2.a(parcel, E1.b_2.CREATOR);
                S1.c_2.a(parcel, SignInIntentResult.CREATOR);
                S1.c_2.b(parcel);
                break;
            }
            case 4:
            // Codes 4 and 6 carry the same single Status argument.
            case 6: {
                S1.c_2.a(parcel, Status.CREATOR);
                S1.c_2.b(parcel);
                break;
            }
            case 7: {
                S1.c_2.a(parcel, Status.CREATOR);
                S1.c_2.a(parcel, GoogleSignInAccount.CREATOR);
                S1.c_2.b(parcel);
                break;
            }
            case 8: {
                final AccountResult accountResult = (AccountResult) S1.c_2.a(parcel, AccountResult.CREATOR);
                S1.c_2.b(parcel);
                this.onAccountResult(accountResult);
                break;
            }
            case 9: {
                S1.c_2.a(parcel, AuthTokenData.CREATOR);
                S1.c_2.b(parcel);
                break;
            }
            default: {
                return false;
            }
        }
        parcel2.writeNoException();
        return true;
    }
}
