package mapping;

import e4.a_2;

import v6.c_2;

import java.util.Map;

public class MapUtils extends a_2 {

    /**
     * Puts each element's j as key and k as value; later equal keys replace earlier ones.
     */
    public static final Map copyToMap(
            Iterable $receiver, Map destination) {
        for(c_2 value: (Iterable<c_2>) $receiver) {
            destination.put(value.j, value.k);
        }
        return destination;
    }
}
