/*
 * Declares three status callbacks (failed, success and started) that can be called across
 * processes through Binder. asInterface returns the local Stub when the object lives in the same
 * process. Otherwise it returns a proxy that writes the interface descriptor into a Parcel and
 * sends a numbered transaction. On the receiving side, Stub.onTransact checks that descriptor,
 * calls the matching method of its subclass and writes an empty reply, which the proxy reads for a
 * remote exception.
 */
package app.binding;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EqInitStatus extends IInterface {
  abstract class Stub extends Binder implements EqInitStatus {
    private static class EqInitStatusProxy implements EqInitStatus {
      /**
       * Default implementation; the proxy uses it only when transact returns false and this field
       * is non-null.
       */
      public static EqInitStatus sInstance;

      private IBinder remote;

      EqInitStatusProxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void onInitFailed() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.brilalia.volumebooster.IEqInitStatus");
          // Flag 0 makes a two-way call that blocks until the reply arrives.
          boolean _status = remote.transact(Stub.TRANSACTION_onInitFailed, _data, _reply,
              0);
          // A false result means the remote side did not handle the code. The call then goes to
          // the default implementation, and readException is skipped.
          if(!_status && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onInitFailed();
            return;
          }
          // Rethrows an exception that the remote side wrote into the reply.
          _reply.readException();
        } finally {
          // Both parcels are recycled on every path, including the early return and a thrown
          // exception.
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onInitSuccess() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.brilalia.volumebooster.IEqInitStatus");
          boolean _status = remote.transact(Stub.TRANSACTION_onInitSuccess, _data, _reply,
              0);
          if(!_status && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onInitSuccess();
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onInitStarted() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.brilalia.volumebooster.IEqInitStatus");
          boolean _status = remote.transact(Stub.TRANSACTION_onInitStarted, _data, _reply,
              0);
          if(!_status && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onInitStarted();
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }

    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION: success is 0, started is 1 and failed is 2.
     * The proxy and the Stub use the same constants, and both ends of a connection must agree on
     * them.
     */
    static final int TRANSACTION_onInitFailed = (FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_onInitStarted = (FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_onInitSuccess = (FIRST_CALL_TRANSACTION + 0);

    public Stub() {
      // Registering the descriptor lets queryLocalInterface in asInterface find this object within
      // its own process.
      this.attachInterface(this, "com.brilalia.volumebooster.IEqInitStatus");
    }

    public static EqInitStatus asInterface(IBinder obj) {
      if(obj == null) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface("com.brilalia.volumebooster.IEqInitStatus");
      if(((iin != null)) && (iin instanceof EqInitStatus)) {
        return ((EqInitStatus)iin);
      }
      return new EqInitStatus.Stub.EqInitStatusProxy(obj);
    }

    public static EqInitStatus getDefaultImpl() {
      return Stub.EqInitStatusProxy.sInstance;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
        case  TRANSACTION_onInitFailed: {
          // enforceInterface throws SecurityException if the token in data differs from the
          // descriptor.
          data.enforceInterface("com.brilalia.volumebooster.IEqInitStatus");
          this.onInitFailed();
          reply.writeNoException();
          return true;
        }
        case  TRANSACTION_onInitSuccess: {
          data.enforceInterface("com.brilalia.volumebooster.IEqInitStatus");
          this.onInitSuccess();
          reply.writeNoException();
          return true;
        }
        case  TRANSACTION_onInitStarted: {
          data.enforceInterface("com.brilalia.volumebooster.IEqInitStatus");
          this.onInitStarted();
          reply.writeNoException();
          return true;
        }
        case  IBinder.INTERFACE_TRANSACTION: {
          reply.writeString("com.brilalia.volumebooster.IEqInitStatus");
          return true;
        }
      }
      // Any other code goes to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
  }

  void onInitFailed() throws RemoteException;

  void onInitSuccess() throws RemoteException;

  void onInitStarted() throws RemoteException;
}
