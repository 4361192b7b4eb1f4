package runtime;

// The engine's native side.
public interface EngineJni {
    /**
     * Reached through FontPrefetchTask and EngineLoader when task kind 7 runs.
     */
    void prefetchDefaultFontManager();
}
