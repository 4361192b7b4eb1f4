/*
 * Ties a JavaScript channel to the registrar that sends its messages.
 */
package webview;

import pigeon.ApiRegistrar;

public final class ChannelApi {
    public final ApiRegistrar registrar;

    public ChannelApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
