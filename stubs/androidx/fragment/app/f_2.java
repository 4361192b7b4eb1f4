package androidx.fragment.app;

// Stand-in for the androidx.fragment library: an animation effect of a fragment operation.
public final class f_2 {
    public final g_2 b;

    public f_2(g_2 b) {
        this.b = b;
    }
}
