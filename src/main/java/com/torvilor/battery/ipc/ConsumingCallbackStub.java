package com.torvilor.battery.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder-side base for ConsumingCallback. Subclasses implement onSipperData and
 * onComplete, which run here when a transaction from a ConsumingCallbackProxy arrives.
 */
public abstract class ConsumingCallbackStub extends Binder implements
		ConsumingCallback {
	
	static final String DESCRIPTOR = "com.torvilor.battery.ipc.IConsumingCallback";
	
	/**
	 * These codes must match what ConsumingCallbackProxy sends. Renumbering one side only would
	 * route a call to the wrong method.
	 */
	static final int TR_ON_SIPPER_DATA = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TR_ON_COMPLETE = IBinder.FIRST_CALL_TRANSACTION + 1;
	
	public ConsumingCallbackStub() {
		this.attachInterface(this, DESCRIPTOR);
	}
	
	/**
	 * Cast an IBinder object into an com.torvilor.battery.ipc.IConsumingCallback interface,
	 * generating a proxy if needed.
	 */
	public static ConsumingCallback asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// The binder lives in this process, so the object is returned directly and calls skip
		// parceling.
		if (((iin != null) && (iin instanceof ConsumingCallback))) {
			return ((ConsumingCallback) iin);
		}

		return new ConsumingCallbackProxy(obj);
	}
	
	/**
	 * Retrieve the IBinder instance associated with this interface.
	 */
	@Override
	public IBinder asBinder() {
		return this;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		
		case TR_ON_SIPPER_DATA: {
			/* Check the interface token written by the proxy. */
			data.enforceInterface(DESCRIPTOR);
			
			onSipperData(data.createByteArray());
			reply.writeNoException();
			return true;
		}
		
		case TR_ON_COMPLETE: {
			data.enforceInterface(DESCRIPTOR);
			
			// The proxy writes 1 for true and 0 for false. Any non-zero value counts as cancelled.
			boolean cancel = 0 != data.readInt();
			onComplete(cancel);
			reply.writeNoException();
			return true;
		}
		}
		
		// Codes not handled above fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
