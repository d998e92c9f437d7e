package unnamed;

import java.util.List;

/**
 * Registered in META-INF/services; MainDispatcherLoader uses the one with the highest priority.
 */
public interface DispatcherFactory {
    int getPriority();

    /**
     * Anything thrown here becomes a failing dispatcher through DispatcherFactories.tryCreate.
     */
    MainDispatcher createDispatcher(List allFactories);
}
