/*
 * Drains any Iterable into a new ArrayList in iteration order; single-use sequences are consumed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class SequenceUtil {
    public static <T> List<T> toList(Iterable<T> sequence) {
        List<T> list = new ArrayList<>();
        for (T item : sequence) {
            list.add(item);
        }
        return list;
    }
}
