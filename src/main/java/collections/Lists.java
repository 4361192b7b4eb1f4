/*
 * Builds a fixed-size two-element list; add and remove throw UnsupportedOperationException.
 */
package collections;

import java.util.Arrays;
import java.util.List;

public final class Lists {
    public static List of(Object first, Object second) {
        return Arrays.asList(first, second);
    }
}
