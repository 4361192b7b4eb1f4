package tracing;

public final class TraceGate {
    public static int state;
}
