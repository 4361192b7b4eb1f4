/*
 * Transforms outgoing messages on encode and incoming replies on decode.
 */
package messages;

public interface MessageCodec {
    Object encode(Object message);

    Object decode(Object reply);
}
