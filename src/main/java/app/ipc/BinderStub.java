/*
 * Base for a local Binder service that registers itself under a descriptor and checks that
 * descriptor on app-defined calls before handing them to onCustomTransact.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
  protected BinderStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Codes above 0xFFFFFF are system codes that Binder handles first; a code at or below that
    // must carry this descriptor's token, or enforceInterface throws.
    if (code > 0xFFFFFF) {
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      data.enforceInterface(getInterfaceDescriptor());
    }
    return onCustomTransact(code, data, reply, flags);
  }

  protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    return false;
  }
}
