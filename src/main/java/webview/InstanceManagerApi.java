/*
 * Holds the messenger for instance manager calls; codecHolder builds a new ChannelCodec each time
 * it is asked.
 */
package webview;

import channels.ChannelCodec;
import channels.ChannelMessenger;
import inject.Provider;

public final class InstanceManagerApi {
    public static final Provider codecHolder = ChannelCodec::new;
    public final ChannelMessenger messenger;

    public InstanceManagerApi(ChannelMessenger messenger) {
        this.messenger = messenger;
    }
}
