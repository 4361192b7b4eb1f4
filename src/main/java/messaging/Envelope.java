/*
 * Holds either a message channel or a loaded emoji font: the channel constructor leaves typeface
 * and table null, and the font constructor leaves channel null.
 */
package messaging;

import android.graphics.Typeface;

import channels.ChannelCodec;
import channels.ChannelMessenger;
import metadata.MetadataTable;
import util.ValueConsumer;

// Either a message channel or a loaded emoji font.
public final class Envelope {
    public final MessageChannel channel;
    public final Typeface typeface;
    public final MetadataTable table;

    public Envelope(ChannelMessenger messenger, String name, ChannelCodec codec, Object taskQueue, int unused) {
        this.channel = new MessageChannel(messenger, name, codec, taskQueue, unused);
        this.typeface = null;
        this.table = null;
    }

    public Envelope(Typeface typeface, MetadataTable table) {
        this.channel = null;
        this.typeface = typeface;
        this.table = table;
    }

    /**
     * Works only on channel envelopes; on a font envelope channel is null and this throws
     * NullPointerException.
     */
    public void send(Object message, ValueConsumer reply) {
        channel.send(message, reply);
    }
}
