/*
 * Fetches a font for a given context and returns the result directly.
 */
package fontfetch;

import android.content.Context;

import fontinfo.FetchedFont;

public interface FontFetcher {
    FetchedFont fetchFont(Context context);
}
