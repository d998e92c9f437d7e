package unnamed;

import java.util.Iterator;

/**
 * A sequence over an iterator; it can be walked once.
 */
public final class IteratorSequence implements Iterable {
    public final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    public static IteratorSequence of(Iterator iterator) {
        return new IteratorSequence(iterator);
    }

    @Override
    public Iterator iterator() {
        return iterator;
    }
}
