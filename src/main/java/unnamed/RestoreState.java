package unnamed;

/**
 * Whether saved state is restored.
 */
public class RestoreState {
    public final boolean restore;

    public RestoreState(boolean restore) {
        // This is set once; an instance never changes.
        this.restore = restore;
    }
}
