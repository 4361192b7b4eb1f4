package androidx.fragment.app;

// Stand-in for the androidx.fragment library's fragment-hosting activity.
public class FragmentActivity extends activity.LifecycleActivity {
}
