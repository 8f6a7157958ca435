/*
 * Defines a binder interface for an audio equalizer that can be called across processes. It covers
 * bass strength, reading virtualizer strength, presets, per-band levels, level limits, and the
 * enabled and running state. Callers get an IEqualizer from Stub.asInterface, which hands back the
 * local object when one lives in the same process and otherwise wraps the binder in a Proxy. Each
 * Proxy call writes the interface token and its arguments into a parcel and sends them under a
 * fixed code. Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * implementation, and writes an exception marker and then any result. Both sides must agree on the
 * descriptor, the codes and the argument order.
 */
package app.binding;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because the call may pass through Proxy to another
 * process; a Stub subclass called in its own process runs the method directly.
 */
public interface IEqualizer extends IInterface
{

	public abstract void setBassStrength(int strength)
		throws RemoteException;

	public abstract void setCurrentPreset(int preset)
		throws RemoteException;

	public abstract int getPresetCount()
		throws RemoteException;

	public abstract int getCurrentPreset()
		throws RemoteException;

	public abstract int getBandCount()
		throws RemoteException;

	public abstract int getBandLevel(int bandIndex)
		throws RemoteException;

	public abstract int getBandFrequencyRange(int bandIndex)
		throws RemoteException;

	/**
	 * The band index comes before the level, in the order the proxy writes them.
	 */
	public abstract void setBandLevel(int bandIndex, int level)
		throws RemoteException;

	public abstract int getVirtualizerStrength()
		throws RemoteException;

	public abstract int getMinLevel()
		throws RemoteException;

	public abstract int getMaxLevel()
		throws RemoteException;

	/**
	 * Like the other boolean methods, the answer crosses the binder as an int and is turned back
	 * into a boolean on the calling side.
	 */
	public abstract boolean isBandEnabled(int bandIndex)
		throws RemoteException;

	public abstract boolean isRunning()
		throws RemoteException;

	public abstract boolean isEnabled()
		throws RemoteException;

	public abstract void setEnabled(boolean enabled)
		throws RemoteException;

	public abstract void release()
		throws RemoteException;

	/**
	 * The callback travels as a binder rather than as data, so the serving side gets an object it
	 * can call back into.
	 */
	public abstract void registerCallback(EqInitStatus eqInitStatus)
		throws RemoteException;

	/**
	 * Base class for the serving side: a subclass supplies the method bodies, and the constructor
	 * registers the object as its own binder under DESCRIPTOR.
	 */
	public static abstract class Stub extends Binder
		implements IEqualizer
	{

		public IBinder asBinder()
		{
			// A Stub is itself the binder, so the local object and the object handed to other
			// processes are the same instance.
			return this;
		}

		/**
		 * Handles one incoming call by matching its code. Each case calls enforceInterface first,
		 * so a parcel whose token differs from DESCRIPTOR is rejected before any argument is read.
		 * It then reads the arguments, calls the method, and writes writeNoException before any
		 * result. Returning true marks the call as handled.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException
		{
			switch(code) {
				case TRANSACTION_getBandCount:
					data.enforceInterface(DESCRIPTOR);
					int bandCount = getBandCount();
					reply.writeNoException();
					reply.writeInt(bandCount);
					return true;

				case TRANSACTION_getPresetCount:
					data.enforceInterface(DESCRIPTOR);
					int presetCount = getPresetCount();
					reply.writeNoException();
					reply.writeInt(presetCount);
					return true;

				case TRANSACTION_getCurrentPreset:
					data.enforceInterface(DESCRIPTOR);
					int currentPreset = getCurrentPreset();
					reply.writeNoException();
					reply.writeInt(currentPreset);
					return true;

				case TRANSACTION_getBandFrequencyRange:
					data.enforceInterface(DESCRIPTOR);
					// The single int in the parcel is the band index, written by Proxy right after
					// the token.
					int frequencyRange = getBandFrequencyRange(data.readInt());
					reply.writeNoException();
					reply.writeInt(frequencyRange);
					return true;

				case TRANSACTION_getBandLevel:
					data.enforceInterface(DESCRIPTOR);
					int bandLevel = getBandLevel(data.readInt());
					reply.writeNoException();
					reply.writeInt(bandLevel);
					return true;

				case TRANSACTION_setBandLevel:
					data.enforceInterface(DESCRIPTOR);
					// The index must be read before the level because Proxy.setBandLevel writes
					// them in that order. With the reads swapped, a call setBandLevel(2, -300)
					// would arrive as setBandLevel(-300, 2).
					int bandIndex = data.readInt();
					int level = data.readInt();
					setBandLevel(bandIndex, level);
					reply.writeNoException();
					return true;

				case TRANSACTION_getVirtualizerStrength:
					data.enforceInterface(DESCRIPTOR);
					int virtualizerStrength = getVirtualizerStrength();
					reply.writeNoException();
					reply.writeInt(virtualizerStrength);
					return true;

				case TRANSACTION_setCurrentPreset:
					data.enforceInterface(DESCRIPTOR);
					setCurrentPreset(data.readInt());
					reply.writeNoException();
					return true;

				case TRANSACTION_getMinLevel:
					data.enforceInterface(DESCRIPTOR);
					int minLevel = getMinLevel();
					reply.writeNoException();
					reply.writeInt(minLevel);
					return true;

				case TRANSACTION_setBassStrength:
					data.enforceInterface(DESCRIPTOR);
					setBassStrength(data.readInt());
					reply.writeNoException();
					return true;

				case TRANSACTION_isRunning:
					data.enforceInterface(DESCRIPTOR);
					boolean running = isRunning();
					reply.writeNoException();
					// Booleans go out as ints, true as 1 and false as 0; Proxy treats any nonzero
					// value as true.
					reply.writeInt(running ? 1 : 0);
					return true;

				case TRANSACTION_release:
					data.enforceInterface(DESCRIPTOR);
					release();
					reply.writeNoException();
					return true;

				case TRANSACTION_registerCallback:
					data.enforceInterface(DESCRIPTOR);
					// The binder read from the parcel is wrapped back into an EqInitStatus, so the
					// implementation receives an interface it can call rather than a raw binder.
					EqInitStatus callback = app.binding.EqInitStatus.Stub.asInterface(data.readStrongBinder());
					registerCallback(callback);
					reply.writeNoException();
					return true;

				case TRANSACTION_isEnabled:
					data.enforceInterface(DESCRIPTOR);
					boolean enabled = isEnabled();
					reply.writeNoException();
					reply.writeInt(enabled ? 1 : 0);
					return true;

				case TRANSACTION_setEnabled:
					data.enforceInterface(DESCRIPTOR);
					// Any nonzero int becomes true. Proxy.setEnabled sends 1 or 0, so true arrives
					// as true and false as false.
					setEnabled(data.readInt() != 0);
					reply.writeNoException();
					return true;

				case TRANSACTION_isBandEnabled:
					data.enforceInterface(DESCRIPTOR);
					boolean bandEnabled = isBandEnabled(data.readInt());
					reply.writeNoException();
					reply.writeInt(bandEnabled ? 1 : 0);
					return true;

				case TRANSACTION_getMaxLevel:
					data.enforceInterface(DESCRIPTOR);
					int maxLevel = getMaxLevel();
					reply.writeNoException();
					reply.writeInt(maxLevel);
					return true;

				// This is the framework's query for the interface name. The reply holds only the
				// descriptor string, with no token check and no exception marker.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
			}
			// Codes not listed above go to Binder.onTransact, which returns false for codes it
			// does not recognize. The Proxy sees that false as an unhandled call.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * The caller writes this token first in every Proxy call, and each Stub case checks it, so
		 * client and server must be built with the same string.
		 */
		private static final String DESCRIPTOR = "com.brilalia.volumebooster.IEqualizer";
		/**
		 * These numbers are the wire contract. Proxy and Stub must map each method to the same
		 * code, and a peer built with a different numbering would have its calls dispatched to the
		 * wrong method.
		 */
		static final int TRANSACTION_getBandCount = 1;
		static final int TRANSACTION_getPresetCount = 2;
		static final int TRANSACTION_getCurrentPreset = 3;
		static final int TRANSACTION_getBandFrequencyRange = 4;
		static final int TRANSACTION_getBandLevel = 5;
		static final int TRANSACTION_setBandLevel = 6;
		static final int TRANSACTION_getVirtualizerStrength = 7;
		static final int TRANSACTION_setCurrentPreset = 8;
		static final int TRANSACTION_getMinLevel = 9;
		static final int TRANSACTION_setBassStrength = 10;
		static final int TRANSACTION_isRunning = 11;
		static final int TRANSACTION_release = 12;
		static final int TRANSACTION_registerCallback = 13;
		static final int TRANSACTION_isEnabled = 14;
		static final int TRANSACTION_setEnabled = 15;
		static final int TRANSACTION_isBandEnabled = 16;
		static final int TRANSACTION_getMaxLevel = 17;


		public Stub()
		{
			// attachInterface ties this object to DESCRIPTOR. As a result, queryLocalInterface on
			// this binder within the same process returns the object itself, and asInterface skips
			// the Proxy.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder whose local interface is an IEqualizer is cast and
		 * returned directly. Any other binder is wrapped in a new Proxy, so every such call
		 * creates a fresh wrapper around the same remote.
		 */
		public static IEqualizer asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IEqualizer)
			{
				return (IEqualizer) iin;
			}
			return new app.binding.IEqualizer.Stub.Proxy(obj);
		}

		/**
		 * Returns the fallback that Proxy methods use when a transaction comes back unhandled; it
		 * may be null.
		 */
		public static IEqualizer getDefaultImpl()
		{
			return Stub.Proxy.sDefaultImpl;
		}




		/**
		 * Client-side implementation that turns each method into a transaction on the remote
		 * binder. Every method obtains two parcels and recycles both in finally, so they go back
		 * to the pool even when an exception escapes.
		 */
		private static class Proxy implements IEqualizer
		{

			public IBinder asBinder()
			{
				// Returns the wrapped remote binder, so passing a Proxy on to another call sends
				// the underlying remote object, not the wrapper.
				return mRemote;
			}

			public void setBassStrength(int strength)
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(strength);
					boolean _status = mRemote.transact(TRANSACTION_setBassStrength, _data, _reply, 0);
					// A false result from transact means the remote did not handle the code. The
					// call is then passed to the default implementation if one is set; if none is
					// set, the reply is read as usual.
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().setBassStrength(strength);
						return;
					}
					// readException rethrows an exception the serving side reported in place of
					// writeNoException. It has to run before any result is read, because the
					// marker comes first in the reply.
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getPresetCount()
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(TRANSACTION_getPresetCount, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						return getDefaultImpl().getPresetCount();
					}
					int _result;
					_reply.readException();
					// The result follows the exception marker, matching the Stub's
					// writeNoException and then writeInt.
					_result = _reply.readInt();
					return _result;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setCurrentPreset(int index)
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(index);
					boolean _status = mRemote.transact(TRANSACTION_setCurrentPreset, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().setCurrentPreset(index);
						return;
					}
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void registerCallback(EqInitStatus callback)
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder, so the call still goes through
					// with an empty slot in that position.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					boolean _status = mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().registerCallback(callback);
						return;
					}
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getVirtualizerStrength()
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(TRANSACTION_getVirtualizerStrength, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						return getDefaultImpl().getVirtualizerStrength();
					}
					int _result;
					_reply.readException();
					// The reply layout is the same as for the other int getters: marker first,
					// then one int.
					_result = _reply.readInt();
					return _result;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getCurrentPreset()
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(TRANSACTION_getCurrentPreset, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						return getDefaultImpl().getCurrentPreset();
					}
					int _result;
					_reply.readException();
					_result = _reply.readInt();
					return _result;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getBandCount()
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(TRANSACTION_getBandCount, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						return getDefaultImpl().getBandCount();
					}
					int _result;
					_reply.readException();
					_result = _reply.readInt();
					return _result;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getBandLevel(int bandIndex)
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bandIndex);
					boolean _status = mRemote.transact(TRANSACTION_getBandLevel, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						return getDefaultImpl().getBandLevel(bandIndex);
					}
					int _result;
					_reply.readException();
					_result = _reply.readInt();
					return _result;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getBandFrequencyRange(int bandIndex)
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bandIndex);
					boolean _status = mRemote.transact(TRANSACTION_getBandFrequencyRange, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						return getDefaultImpl().getBandFrequencyRange(bandIndex);
					}
					int _result;
					_reply.readException();
					_result = _reply.readInt();
					return _result;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setBandLevel(int bandIndex, int level)
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The index is written before the level, matching the read order in the Stub's
					// setBandLevel case.
					_data.writeInt(bandIndex);
					_data.writeInt(level);
					boolean _status = mRemote.transact(TRANSACTION_setBandLevel, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().setBandLevel(bandIndex, level);
						return;
					}
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getMinLevel()
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(TRANSACTION_getMinLevel, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						return getDefaultImpl().getMinLevel();
					}
					int _result;
					_reply.readException();
					_result = _reply.readInt();
					return _result;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getMaxLevel()
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(TRANSACTION_getMaxLevel, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						return getDefaultImpl().getMaxLevel();
					}
					int _result;
					_reply.readException();
					_result = _reply.readInt();
					return _result;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean isBandEnabled(int bandIndex)
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					// The result is declared before the transaction, but it is only assigned after
					// the reply's exception marker has been checked.
					boolean _result;
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bandIndex);
					boolean _status = mRemote.transact(TRANSACTION_isBandEnabled, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						return getDefaultImpl().isBandEnabled(bandIndex);
					}
					_reply.readException();
					// Any nonzero int counts as true, matching the 1 or 0 that the Stub writes.
					_result = _reply.readInt() != 0;
					return _result;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean isRunning()
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					boolean _result;
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(TRANSACTION_isRunning, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						return getDefaultImpl().isRunning();
					}
					_reply.readException();
					// The running state comes back as an int; the Stub writes 1 for true and 0 for
					// false.
					_result = _reply.readInt() != 0;
					return _result;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean isEnabled()
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					boolean _result;
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(TRANSACTION_isEnabled, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						return getDefaultImpl().isEnabled();
					}
					_reply.readException();
					_result = _reply.readInt() != 0;
					return _result;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setEnabled(boolean enabled)
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sends 1 for true and 0 for false; the Stub turns any nonzero value back into
					// true.
					_data.writeInt(!enabled ? 0 : 1);
					boolean _status = mRemote.transact(TRANSACTION_setEnabled, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().setEnabled(enabled);
						return;
					}
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void release()
				throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// release carries no arguments, so the parcel holds only the token. The reply
					// is still checked for a reported exception.
					boolean _status = mRemote.transact(TRANSACTION_release, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().release();
						return;
					}
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Binder of the serving object, assigned once in the constructor and used by every
			 * transaction.
			 */
			private IBinder mRemote;
			/**
			 * Static, so every Proxy instance shares it. It is consulted only when a transaction
			 * returns false.
			 */
			public static IEqualizer sDefaultImpl;

			/**
			 * Created by asInterface when the binder has no local IEqualizer in this process.
			 */
			Proxy(IBinder remote)
			{
				mRemote = remote;
			}
		}
	}
}
