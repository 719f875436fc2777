/*
 * Checks that UnityVersionProvider gives null when the app's resources hold no Unity version
 * string. It also checks that two calls read resources only once, counted through a ContextWrapper
 * whose getResources increments a counter.
 */
package app.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnityVersionProviderTest {

    @Test
    public void nullWithoutUnityVersionStringAndLookedUpOnce() {
        // A one-element array lets the anonymous class change the count, since a captured local
        // must be effectively final.
        int[] lookups = {0};
        ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                lookups[0]++;
                return super.getResources();
            }
        };
        UnityVersionProvider provider = new UnityVersionProvider(context);
        assertNull(provider.getUnityVersion());
        assertNull(provider.getUnityVersion());
        // One lookup after two calls means the second call reused the first result, even though it
        // was null.
        assertEquals(1, lookups[0]);
    }
}
