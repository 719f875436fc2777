/*
 * Client-side binder proxy that turns each call into a Parcel, sends it through the wrapped
 * IBinder and unpacks the reply. Both calls write the same interface token, go through
 * transactAndRead, then read one value and recycle the reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy implements AdvertisingIdProvider, IInterface {

    public final IBinder remote;

    public AdvertisingIdServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * Runs a synchronous transaction (flags 0) and rethrows any exception the remote side wrote
     * into the reply. The data parcel is recycled in every case. The reply is recycled only on
     * failure, so on success the caller owns it and must recycle it.
     */
    public final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        Parcel reply = transactAndRead(1, data);
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public final boolean setAdTrackingLimited(boolean trackingLimited) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        // The boolean travels as an int, 1 for true and 0 for false. The reply is read the same
        // way, with any non-zero value meaning true.
        data.writeInt(trackingLimited ? 1 : 0);
        Parcel reply = transactAndRead(2, data);
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

}
