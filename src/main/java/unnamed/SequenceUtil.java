package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class SequenceUtil {
    public static List toList(Iterable sequence) {
        List list = new ArrayList();
        for (Object item : sequence) {
            list.add(item);
        }
        return list;
    }
}
