/*
 * Resolves the reflective handles a recreate routine needs, once, when the class initializes: the
 * activity thread class, two Activity fields and three thread methods, each made accessible.
 * Static initializers run in declaration order, so threadClass is set before any method lookup. If
 * threadClass is null, getDeclaredMethod throws NullPointerException, and the catch turns that
 * into a null method. Every lookup swallows any Throwable, so loading this class does not fail
 * when members are missing.
 */
package recreation;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

// The hidden members that recreate an activity on old platforms, each null where it isn't found.
public final class RecreateHelper {
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Class threadClass = threadClass();
    public static final Field mainThreadField = field("mMainThread");
    public static final Field tokenField = field("mToken");
    /**
     * The stop method is probed both with and without the trailing String parameter, and either
     * result can be null on its own.
     */
    public static final Method performStopMethod =
            method("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method performStopCompatMethod = method("performStopActivity", IBinder.class, boolean.class);
    public static final Method relaunchMethod = method("requestRelaunchActivity", IBinder.class, List.class,
            List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class,
            boolean.class);

    private static Class threadClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable e) {
            return null;
        }
    }

    private static Field field(String name) {
        try {
            return accessible(Activity.class.getDeclaredField(name));
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method method(String name, Class... parameters) {
        try {
            return accessible(threadClass.getDeclaredMethod(name, parameters));
        } catch (Throwable e) {
            return null;
        }
    }

    private static <T extends AccessibleObject> T accessible(T member) {
        member.setAccessible(true);
        return member;
    }
}
