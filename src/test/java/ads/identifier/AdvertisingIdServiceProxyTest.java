/*
 * Checks that the proxy reads the advertising id from the stub service. It also checks that
 * setAdTrackingLimited returns the value it was given and that the stub's trackingFlag follows
 * each call.
 */
package ads.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ads.AdIdServiceStub;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdServiceProxyTest {

    @Test
    public void readsIdAndSendsTrackingFlagOverBinder() throws Exception {
        AdIdServiceStub service = new AdIdServiceStub("38400000-8cf0-11bd-b23e-10b96e40000d");
        AdvertisingIdServiceProxy proxy = new AdvertisingIdServiceProxy(service);

        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", proxy.getAdvertisingId());
        assertTrue(proxy.setAdTrackingLimited(true));
        assertTrue(service.trackingFlag);
        // Passing false after true shows the flag can be cleared as well as set.
        assertFalse(proxy.setAdTrackingLimited(false));
        assertFalse(service.trackingFlag);
    }
}
