/*
 * Holds two shared single-instance marker Symbols, one for a removed task and one for a closed
 * empty state; the second also has a getter.
 */
package unnamed;

/**
 * 哨兵值
 */
public abstract class SentinelValues {
    /**
     * 移除任务
     */
    public static final Symbol removedTaskSentinel = new Symbol("REMOVED_TASK");

    /**
     * 已关闭
     */
    public static final Symbol closedEmptySentinel = new Symbol("CLOSED_EMPTY");

    public static final Symbol getClosedEmptySentinel() {
        return closedEmptySentinel;
    }
}
