/*
 * Links an entry to its auto-init state, fixed at construction.
 */
package messaging;

import runtime.AutoInitState;

public final class EntryKey {
    public final AutoInitState autoInit;

    public EntryKey(AutoInitState autoInit) {
        this.autoInit = autoInit;
    }
}
