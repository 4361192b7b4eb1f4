package media;

import android.os.Build;

public final class Platform {
    // Device, model, manufacturer and SDK level.
    public static final String deviceTag =
            Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;
}
