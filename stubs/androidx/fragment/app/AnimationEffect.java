package androidx.fragment.app;

// Stand-in for the androidx.fragment library: an animation effect of a fragment operation.
public final class AnimationEffect {
    public final Operation operation;

    public AnimationEffect(Operation operation) {
        this.operation = operation;
    }
}
