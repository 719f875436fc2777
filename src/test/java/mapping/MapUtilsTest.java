/*
 * Checks that MapUtils.copyToMap writes pairs into the given map and returns that same map.
 */
package mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import org.junit.Test;

public class MapUtilsTest {

    @Test
    public void copyToMapPutsPairsLaterKeysWin() {
        Map<String, Integer> map = new HashMap<>();
        map.put("c", 0);
        // Pairs are put in order, so "a" ends as 3 and the existing "c" stays.
        Map result = MapUtils.copyToMap(Arrays.asList(new Pair<>("a", 1), new Pair<>("b", 2), new Pair<>("a", 3)), map);
        assertSame(map, result);
        Map<String, Integer> expected = new HashMap<>();
        expected.put("a", 3);
        expected.put("b", 2);
        expected.put("c", 0);
        assertEquals(expected, map);
    }
}
