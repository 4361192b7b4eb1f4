/*
 * Reads emoji metadata out of font files: mapFont maps a content URI into memory, and readMetadata
 * walks the mapped OpenType header to the meta table and slices out its Emji data map. Offsets are
 * read in the buffer's default big-endian order, which matches OpenType.
 */
package fontio;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import metadata.MetadataTable;

// Maps font files and reads their emoji metadata.
public final class FontFiles {
    private static final int META = 0x6d657461;
    private static final int EMJI = 0x456d6a69;

    // Maps the font read-only; null when it can't be opened.
    public static MappedByteBuffer mapFont(Context context, Uri uri) {
        // A null descriptor makes getFileDescriptor throw NullPointerException, which becomes a
        // null return; closing the stream afterwards leaves the mapping valid.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
            FileChannel channel = in.getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // The OpenType table "meta", and in it the data map tagged "Emji".
    public static MetadataTable readMetadata(MappedByteBuffer font) throws IOException {
        int tables = font.getShort(4) & 0xffff;
        for (int i = 0; i < tables; i++) {
            // Table records follow the 12-byte header, 16 bytes each: table 2 starts at 12 + 32 =
            // 44, and its offset sits at 52.
            int record = 12 + 16 * i;
            if (font.getInt(record) != META) {
                continue;
            }
            int meta = font.getInt(record + 8);
            long maps = font.getInt(meta + 12) & 0xffffffffL;
            // Data maps follow the 16-byte meta header, 12 bytes each (tag, offset, length), with
            // offsets relative to the meta table's start.
            for (int j = 0; j < maps; j++) {
                int map = meta + 16 + 12 * j;
                if (font.getInt(map) == EMJI) {
                    return new MetadataTable(font.slice(meta + font.getInt(map + 4), font.getInt(map + 8)));
                }
            }
            // Only the first meta table is searched; without an Emji map there, the exception
            // below follows.
            break;
        }
        throw new IOException("The font has no emoji metadata.");
    }
}
