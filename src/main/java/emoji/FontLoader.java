/*
 * Fetches the emoji font through a fetcher with the stored context, and holds the callback that
 * results are reported to. cleanUp drops the callback under the lock, so code that reads it while
 * holding the same lock sees null from then on.
 */
package emoji;

import android.content.Context;

import fontfetch.FontFetcher;
import fontinfo.FetchedFont;
import interop.CallbackBridge;

// Loads the emoji font and reports it to its callback.
public final class FontLoader {
    public final Object lock = new Object();
    public CallbackBridge callback;
    public final FontFetcher fetcher;
    public final Context context;

    public FontLoader(Context context, FontFetcher fetcher, CallbackBridge callback) {
        this.context = context;
        this.fetcher = fetcher;
        this.callback = callback;
    }

    public FetchedFont fetchFont() {
        return fetcher.fetchFont(context);
    }

    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
