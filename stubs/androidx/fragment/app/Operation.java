package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the androidx.fragment library: a fragment operation and its effects still running.
public final class Operation {
    public final List<AnimationEffect> effects = new ArrayList<>();

    public void completeEffect(AnimationEffect effect) {
        effects.remove(effect);
    }
}
