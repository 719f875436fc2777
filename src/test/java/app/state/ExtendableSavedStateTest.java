/*
 * Writes an ExtendableSavedState holding two keyed Bundles to a Parcel, then reads it back through
 * CREATOR. It checks that both keys and the values inside their Bundles survive the round trip.
 */
package app.state;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {

    @Test
    public void parcelRoundTripKeepsKeyedBundles() {
        // EMPTY_STATE as the super state means only the keyed Bundles go into the parcel.
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle a = new Bundle();
        a.putInt("x", 1);
        Bundle b = new Bundle();
        b.putString("y", "two");
        state.states.put("a", a);
        state.states.put("b", b);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds to the start, since after writing the position sits at the end and reading would
        // find no data.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(2, read.states.size());
        assertEquals(1, read.states.get("a").getInt("x"));
        assertEquals("two", read.states.get("b").getString("y"));
    }
}
