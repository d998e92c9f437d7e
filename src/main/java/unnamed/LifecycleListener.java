/*
 * Adds and removes Listener callbacks and receives onStart and onStop lifecycle calls.
 */
package unnamed;

public interface LifecycleListener {

    /**
     * 添加回调
     */
    void addListener(Listener listener);

    /**
     * 移除回调
     */
    void removeListener(Listener listener);

    void onStart();

    void onStop();
}
