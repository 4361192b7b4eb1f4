/*
 * Receives each event with the int flag it was sent under.
 */
package media;

public interface EventListener {
    void onEvent(int flag, Object event);
}
