/*
 * Unit of work run by calling execute, which takes no arguments and returns nothing.
 */
package unnamed;

public interface Task {
    void execute();
}
