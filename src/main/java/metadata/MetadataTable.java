package metadata;

import java.nio.ByteBuffer;

// The emoji metadata of a font.
public final class MetadataTable {
    public final ByteBuffer data;

    public MetadataTable(ByteBuffer data) {
        this.data = data;
    }
}
