/*
 * Reports whether some piece of work has finished.
 */
package work;

public interface Completion {
    boolean isDone();
}
