package webview;

// The identifier of an instance whose strong reference is being removed.
public final class ReferenceRemoval {
    /**
     * Only the identifier is kept; the instance itself isn't held here.
     */
    public final long identifier;

    public ReferenceRemoval(long identifier) {
        this.identifier = identifier;
    }
}
