package util;

import java.util.Locale;

public final class Strings {
    public static String toUpper(String text) {
        // Locale.US avoids locale-specific case rules, such as the Turkish dotless i.
        return text.toUpperCase(Locale.US);
    }

    // Cut to the 127 characters that Trace takes.
    public static String sectionName(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
