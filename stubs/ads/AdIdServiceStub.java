// Stand-in for the ad-id service, which is an ad service and is not contacted: a plain local Binder
// that answers transaction 1 with the given id and transaction 2 with the tracking flag it was sent,
// in the parcel shape ads.identifier.AdvertisingIdServiceProxy writes and reads.
package ads;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class AdIdServiceStub extends Binder {

    public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    public final String id;
    public boolean trackingFlag;

    public AdIdServiceStub(String id) {
        this.id = id;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            reply.writeString(id);
            return true;
        }
        if (code == 2) {
            data.enforceInterface(DESCRIPTOR);
            trackingFlag = data.readInt() != 0;
            reply.writeNoException();
            reply.writeInt(trackingFlag ? 1 : 0);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
