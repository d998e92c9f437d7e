/*
 * Picks the main dispatcher once, during class initialization, from the DispatcherFactory services
 * that ServiceLoader finds. The factory with the highest priority is passed, together with the
 * full list, to DispatcherFactories.tryCreate. An empty list, a null result or any Throwable leads
 * to DispatcherFactories.createFallback instead. The chosen dispatcher is kept in the static
 * mainDispatcher field.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public final class MainDispatcherLoader {

    /**
     * Declared before the static block, so it is already set when that block calls
     * loadMainDispatcher.
     */
    public static final MainDispatcherLoader instance = new MainDispatcherLoader();
    public static final MainDispatcher mainDispatcher;

    public final MainDispatcher loadMainDispatcher() {
        try {
            List<DispatcherFactory> factories = SequenceUtil.toList(IteratorSequence.of(ServiceLoader.load(DispatcherFactory.class, DispatcherFactory.class.getClassLoader()).iterator()));
            DispatcherFactory best = null;
            Iterator<DispatcherFactory> it = factories.iterator();
            // When there is only one factory, it is chosen without its priority being read.
            if (it.hasNext()) {
                best = it.next();
                if (it.hasNext()) {
                    int bestPriority = best.getPriority();
                    do {
                        DispatcherFactory next = it.next();
                        int priority = next.getPriority();
                        // The strict comparison keeps the earliest factory on ties: priorities 1,
                        // 3, 3 select the second factory.
                        if (bestPriority < priority) {
                            best = next;
                            bestPriority = priority;
                        }
                    } while (it.hasNext());
                }
            }
            if (best != null) {
                MainDispatcher dispatcher = DispatcherFactories.tryCreate(best, factories);
                if (dispatcher != null) {
                    return dispatcher;
                }
            }
            return DispatcherFactories.createFallback(null, null, 3, null);
        } catch (Throwable e) {
            // Because Throwable is caught, any failure in loading or creation also ends in a
            // fallback, which receives the error.
            return DispatcherFactories.createFallback(e, null, 2, null);
        }
    }

    static {
        // 只读取该属性，结果不使用
        SystemProps.getBoolean("kotlinx.coroutines.fast.service.loader", true);
        mainDispatcher = instance.loadMainDispatcher();
    }
}
