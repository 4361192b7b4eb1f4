/*
 * Receives a typeface through one callback method.
 */
package callbacks;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypeface(Typeface typeface);
}
