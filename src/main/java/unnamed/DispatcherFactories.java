package unnamed;

import java.util.List;

public abstract class DispatcherFactories {
    /**
     * The factory's dispatcher, or a fallback that fails with the reason when the factory throws.
     */
    public static MainDispatcher tryCreate(DispatcherFactory factory, List allFactories) {
        try {
            return factory.createDispatcher(allFactories);
        } catch (Throwable e) {
            // Mask 2 leaves out the hint, so the message carries only the fixed text, with the
            // cause attached.
            return createFallback(e, null, 2, null);
        }
    }

    /**
     * A dispatcher that fails on every task. Bits of mask mark arguments left out: 1 the cause,
     * 2 the hint.
     */
    public static MainDispatcher createFallback(Throwable cause, String hint, int mask, Object unused) {
        // E.g. a mask of 3 gives the bare message with no cause.
        Throwable reason = (mask & 1) != 0 ? null : cause;
        String message = "Module with the Main dispatcher is missing" + ((mask & 2) != 0 || hint == null ? "" : ". " + hint);
        return task -> {
            throw new IllegalStateException(message, reason);
        };
    }
}
