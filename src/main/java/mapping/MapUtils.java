package mapping;

import kotlin.Pair;

import java.util.Map;

public class MapUtils {

    /**
     * Puts each element's first as key and second as value; later equal keys replace earlier ones.
     */
    public static final Map copyToMap(
            Iterable pairs, Map destination) {
        for(Pair value: (Iterable<Pair>) pairs) {
            destination.put(value.getFirst(), value.getSecond());
        }
        return destination;
    }
}
