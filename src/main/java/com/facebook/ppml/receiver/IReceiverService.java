/*
 * Client side of a binder interface with one call, sendBundle, which passes a Bundle to another
 * process and gets an int back. Stub.asInterface turns an IBinder into an IReceiverService. It
 * returns the local object when the binder lives in the same process and wraps it in a Proxy
 * otherwise. The Proxy packs the Bundle into a Parcel and sends it as transaction 1.
 */
package com.facebook.ppml.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReceiverService extends IInterface {
  public int sendBundle(Bundle bundle) throws RemoteException;

  public static abstract class Stub extends Binder implements IReceiverService {
    public static IReceiverService asInterface(final IBinder obj) {
      if (obj == null) {
        return null;
      }
      // Uses the same descriptor string that sendBundle writes as its interface token, so a
      // same-process match skips parcel marshalling entirely.
      final IInterface queryLocalInterface = obj.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
      if (queryLocalInterface instanceof IReceiverService) {
        return (IReceiverService)queryLocalInterface;
      }
      return new Proxy(obj);
    }

    public static IReceiverService getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }

    private static class Proxy implements IReceiverService {
      public static IReceiverService sDefaultImpl;
      private IBinder remote;
      
      Proxy(final IBinder remote) {
        this.remote = remote;
      }
      
      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      
      @Override
      public int sendBundle(final Bundle bundle) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
          obtain.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
          // A leading 1 or 0 tells the receiving side whether a Bundle follows, so a null bundle
          // is sent as the single int 0.
          if (bundle != null) {
            obtain.writeInt(1);
            bundle.writeToParcel(obtain, 0);
          }
          else {
            obtain.writeInt(0);
          }
          // When the transaction is not handled and a default implementation has been set, the
          // same bundle goes to that implementation instead.
          if (!this.remote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().sendBundle(bundle);
          }
          // readException rethrows an exception reported by the remote side before the int result
          // is read.
          obtain2.readException();
          return obtain2.readInt();
        }
        finally {
          // Both pooled parcels go back to the pool even when transact or readException throws.
          obtain2.recycle();
          obtain.recycle();
        }
      }
    }
  }
}
