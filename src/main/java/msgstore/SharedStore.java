package msgstore;

public final class SharedStore {
}
