/*
 * Runs after the shared audio manager holder has been filled.
 */
package util;

public interface AudioReadyListener {
    void onReady();
}
