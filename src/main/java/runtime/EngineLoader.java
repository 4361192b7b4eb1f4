/*
 * Holds the engine's native interface so that tasks can call into it.
 */
package runtime;

public final class EngineLoader {
    public final EngineJni jni;

    public EngineLoader(EngineJni jni) {
        this.jni = jni;
    }
}
