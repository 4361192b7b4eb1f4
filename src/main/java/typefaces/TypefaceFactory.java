/*
 * Exposes one shared CallbackBridge, created when the class loads.
 */
package typefaces;

import interop.CallbackBridge;

public final class TypefaceFactory {
    public static final CallbackBridge impl = new CallbackBridge();
}
