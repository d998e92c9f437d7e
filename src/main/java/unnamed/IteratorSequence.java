package unnamed;

import java.util.Iterator;

/**
 * A sequence over an iterator; it can be walked once.
 */
public final class IteratorSequence<T> implements Iterable<T> {
    public final Iterator<T> iterator;

    public IteratorSequence(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    public static <T> IteratorSequence<T> of(Iterator<T> iterator) {
        return new IteratorSequence<>(iterator);
    }

    @Override
    public Iterator<T> iterator() {
        // Every call returns the same iterator, so a second for-each sees no items.
        return iterator;
    }
}
