package unnamed;

/**
 * Runs tasks on the main thread.
 */
public interface MainDispatcher {
    /**
     * The Looper version posts the task, so it runs later and never inline.
     */
    void dispatch(Task task);
}
