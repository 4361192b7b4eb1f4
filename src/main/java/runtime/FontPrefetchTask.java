/*
 * Carries a loader; TaskRunner kind 7 calls its native font prefetch.
 */
package runtime;

public final class FontPrefetchTask {
    public final EngineLoader loader;

    public FontPrefetchTask(EngineLoader loader) {
        this.loader = loader;
    }
}
