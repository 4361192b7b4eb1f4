package fontinfo;

import android.net.Uri;

// A fetched font file; result code 0 means it was found.
public final class FetchedFont {
    public final int resultCode;
    public final Uri uri;

    public FetchedFont(int resultCode, Uri uri) {
        this.resultCode = resultCode;
        this.uri = uri;
    }
}
