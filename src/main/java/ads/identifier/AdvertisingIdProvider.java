/*
 * Binder interface for reading an advertising identifier and for setting whether ad tracking is
 * limited.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdProvider extends IInterface {

    String getAdvertisingId() throws RemoteException;

    boolean setAdTrackingLimited(boolean trackingLimited) throws RemoteException;

}
