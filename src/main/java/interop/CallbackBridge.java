package interop;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Collections;
import java.util.List;

import fontinfo.FetchedFont;
import messaging.Envelope;

// Builds typefaces, and keeps what a font load reports.
public class CallbackBridge {
    public Envelope loaded;
    public Throwable failure;

    /**
     * The list is immutable and holds exactly one element, which may be null.
     */
    public static List wrap(Object value) {
        return Collections.singletonList(value);
    }

    // The typeface of the first font's file; null when it can't be built.
    public Typeface createTypeface(Context context, FetchedFont[] fonts, int style) {
        try {
            // Only the first font is used and context is not read; an empty array or a null uri
            // throws here and gives null.
            return Typeface.create(Typeface.createFromFile(fonts[0].uri.getPath()), style);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void onLoaded(Envelope repo) {
        // Each load overwrites the previous envelope; failure is left as it was.
        loaded = repo;
    }

    public void onFailed(Throwable failure) {
        this.failure = failure;
    }
}
