package media;

public interface PendingHandler {
}
