package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the androidx.fragment library: a fragment operation and its effects still running.
public final class g_2 {
    public final List<f_2> effects = new ArrayList<>();

    public void completeEffect(f_2 effect) {
        effects.remove(effect);
    }
}
