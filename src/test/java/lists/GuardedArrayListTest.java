/*
 * Freezes a GuardedArrayList through its ensureMutable hook, then checks that each listed mutator
 * throws UnsupportedOperationException and leaves the contents unchanged.
 */
package lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class GuardedArrayListTest {

    @Test
    public void everyMutatorIsRefusedAndListUnchanged() {
        // A one-element array lets the anonymous subclass read a flag the test flips later.
        boolean[] frozen = {false};
        GuardedArrayList<String> list = new GuardedArrayList<String>(4) {
            @Override
            public void ensureMutable() {
                if (frozen[0]) throw new UnsupportedOperationException();
            }
        };
        // Filled before freezing, since addAll would otherwise be refused.
        list.addAll(Arrays.asList("a", "b", "c"));
        frozen[0] = true;
        List<String> other = Collections.singletonList("a");
        Runnable[] mutators = {
                () -> list.add("d"), () -> list.add(0, "d"), () -> list.addAll(other),
                () -> list.addAll(0, other), () -> list.clear(), () -> list.remove(0),
                () -> list.remove("a"), () -> list.removeAll(other), () -> list.removeRange(0, 1),
                () -> list.retainAll(other), () -> list.set(0, "d"),
        };
        for (int i = 0; i < mutators.length; i++) {
            try {
                mutators[i].run();
                // fail throws AssertionError, which the catch below does not swallow.
                fail("mutator " + i + " was not refused");
            } catch (UnsupportedOperationException expected) {
            }
            // Checked after every attempt, so a mutator that changes the list before throwing is
            // caught.
            assertEquals("mutator " + i, Arrays.asList("a", "b", "c"), list);
        }
    }
}
