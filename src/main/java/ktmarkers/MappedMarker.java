package ktmarkers;

// Marks a read-only map view.
public interface MappedMarker {
}
