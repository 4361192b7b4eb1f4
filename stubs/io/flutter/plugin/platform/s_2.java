package io.flutter.plugin.platform;

// Stand-in for a piece of the Flutter engine's platform-view support.
public final class s_2 {
    public boolean flag = true;

    public void e(boolean flag) {
        this.flag = flag;
    }
}
