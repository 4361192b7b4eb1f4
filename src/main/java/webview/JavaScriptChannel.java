/*
 * Wraps the channel API through which DispatchRunnable opcode 99 posts messages.
 */
package webview;

public final class JavaScriptChannel {
    public final ChannelApi api;

    public JavaScriptChannel(ChannelApi api) {
        this.api = api;
    }
}
