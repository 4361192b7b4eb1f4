package androidx.fragment.app;

// Stand-in for the androidx.fragment library's fragment-hosting activity.
public class z extends activity.LifecycleActivity {
}
