package executors;

// A result whose value is set from outside.
public final class SettableResult extends future.AbstractResult {
}
