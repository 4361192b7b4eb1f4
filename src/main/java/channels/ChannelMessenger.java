/*
 * Marks a messenger used by message channels; it adds no methods.
 */
package channels;

public interface ChannelMessenger extends messages.Messenger {
}
