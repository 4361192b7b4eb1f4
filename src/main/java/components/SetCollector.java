package components;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// Collects the values of providers into a set; values is null until the set is materialized.
public final class SetCollector {
    public Set values;
    public final List providers = new ArrayList();
}
