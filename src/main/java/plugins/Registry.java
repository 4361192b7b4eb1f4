package plugins;

import java.util.HashMap;

// App instances by name.
public final class Registry {
    public static final HashMap instances = new HashMap();
}
