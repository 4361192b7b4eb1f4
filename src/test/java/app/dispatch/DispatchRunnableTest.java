/*
 * Runs each DispatchRunnable opcode against small fixtures and checks the side effect it leaves,
 * using Robolectric for the main looper, system services and activities. A helper builds a
 * runnable from an opcode, a target and an argument, and runs it synchronously on the test thread.
 * Effects posted to a handler therefore appear only after the main looper is idled. A per-test log
 * list collects what callbacks receive, and the assertions compare it with the expected order.
 */
package app.dispatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import androidx.fragment.app.AnimationEffect;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.LockManager;
import androidx.fragment.app.Operation;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import activity.BackDispatcher;
import analytics.*;
import apps.AppInstance;
import batch.BatchSender;
import callbacks.TypefaceCallback;
import channel.ResultCallback;
import channels.ChannelCodec;
import common.*;
import components.*;
import concurrent.SequentialExecutor;
import engine.*;
import executors.*;
import future.AbstractResult;
import inject.Provider;
import media.*;
import pigeon.ApiRegistrar;
import player.*;
import receivers.ConnectivityReceiver;
import results.ResultHolder;
import session.SessionHandle;
import source.Segment;
import state.StateHolder;
import util.*;
import webview.*;
import work.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    /**
     * The Robolectric application, which supplies shadowed system services to every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test object for each method, so this list starts empty in every test;
     * callbacks append to it in call order.
     */
    private final List<Object> log = new ArrayList<>();

    /**
     * Builds the dispatcher and runs it at once; anything it posts waits until the looper is
     * idled.
     */
    private static void run(int opcode, Object target, Object argument) {
        new DispatchRunnable(opcode, target, argument).run();
    }

    /**
     * Opcodes 0 to 2 each pass the argument unchanged to a different callback type, and the log
     * order shows each ran once, in call order.
     */
    @Test
    public void handsValuesToCallbacks() {
        Segment segment = new Segment();
        run(0, (TypefaceCallback) log::add, Typeface.DEFAULT);
        run(1, (ValueConsumer) log::add, "v");
        run(2, (SegmentHandler) log::add, segment);
        assertEquals(List.of(Typeface.DEFAULT, "v", segment), log);
    }

    /**
     * Opcode 3 runs the state's action before it assigns the state and fires onUpdate, so the
     * action sees null and the update sees the new state.
     */
    @Test
    public void taskGetsStateAfterItsActionRuns() {
        // The one-element array lets the lambda refer to the task it is being passed to.
        Task[] task = new Task[1];
        task[0] = new Task(() -> log.add("update " + task[0].state));
        TaskState state = new TaskState(() -> log.add("action " + task[0].state), null, null);
        run(3, task[0], state);
        assertEquals(List.of("action null", "update " + state), log);
    }

    /**
     * Opcode 4 moves a task from queued to active, drops its key mapping while its result is
     * unfinished, and schedules it ahead of the tasks that were already active.
     */
    @Test
    public void startingTaskDropsKeyUntilDoneAndSchedulesItFirst() {
        // The executor is log::add, so each scheduled onUpdate is recorded instead of run.
        TaskRegistry registry = new TaskRegistry(log::add);
        Task before = new Task(() -> {});
        Task started = new Task(() -> {});
        SettableResult result = new SettableResult();
        started.state = new TaskState(null, new ResultHolder(result), "k");
        registry.active.add(before);
        registry.queued.add(started);
        registry.byKey.put("k", started);
        run(4, registry, started);
        // started.onUpdate comes before before.onUpdate, so the task being started is scheduled
        // first.
        assertEquals(List.of(started.onUpdate, before.onUpdate), log);
        assertEquals(Set.of(before, started), registry.active);
        assertTrue(registry.queued.isEmpty() && registry.byKey.isEmpty());
        // Once the result has a value, the second run keeps the key mapping, so only unfinished
        // tasks lose it.
        result.value = "done";
        registry.byKey.put("k", started);
        run(4, registry, started);
        assertSame(started, registry.byKey.get("k"));
    }

    /**
     * Opcode 5 forwards metadata through the session's player bridge to its consumer.
     */
    @Test
    public void metadataReachesSessionsPlayer() {
        Metadata metadata = new Metadata();
        run(5, new SessionHandle(new PlayerBridge(log::add)), metadata);
        assertEquals(List.of(metadata), log);
    }

    /**
     * Opcodes 6, 7 and 9, plus the token constructor, feed one player listener: the core stores
     * config, metadata and track info, and its collector emits events with event times.
     */
    @Test
    public void playerListenerUpdatesCore() {
        AnalyticsCollector collector = new AnalyticsCollector();
        PlayerCore core = new PlayerCore(collector);
        ListenerBridge bridge = new ListenerBridge(new PlayerListener(core));
        AudioConfig config = new AudioConfig();
        Metadata metadata = new Metadata();
        TrackInfo track = new TrackInfo();
        Counters counters = new Counters();
        MediaId media = new MediaId();
        collector.queue.currentId = media;
        // Each core listener call logs its flag together with whether core.metadata already holds
        // the new metadata.
        core.listeners.listeners.add((flag, event) -> log.add(flag + " " + (core.metadata == metadata)));
        collector.listeners.listeners.add((flag, event) -> log.add(event));
        run(6, bridge, config);
        run(7, bridge, metadata);
        // The constructor that takes a ListenerToken picks its own opcode, and this run stores the
        // track on the core.
        new DispatchRunnable(bridge, track, new ListenerToken()).run();
        assertSame(track, core.trackInfo);
        // Opcode 9 clears the track info again and reports the counters with an event time built
        // from the queue's current media id.
        run(9, bridge, counters);
        assertEquals(List.of(config), core.outputs);
        // The log entry reads true, so the metadata is stored before the core listeners are
        // notified.
        assertEquals("25 true", log.get(0));
        assertEquals(27, ((SimpleEvent) log.get(1)).kind);
        // Event times are kept per event code, and this run recorded one under 1017.
        assertNotNull(collector.eventTimes.get(1017));
        CountersEvent reported = (CountersEvent) log.get(2);
        assertSame(counters, reported.counters);
        assertSame(media, reported.eventTime.mediaId);
        assertSame(reported.eventTime, collector.eventTimes.get(1020));
        assertNull(core.trackInfo);
    }

    /**
     * Opcode 10 passes the batch list as it is to the sender's sink.
     */
    @Test
    public void batchReachesSink() {
        ArrayList batch = new ArrayList(List.of("e"));
        run(10, new BatchSender(log::add), batch);
        assertEquals(List.of(batch), log);
    }

    /**
     * Opcode 11 installs a provider once; a second install throws and keeps the first delegate.
     */
    @Test
    public void delegateIsProvidedOnce() {
        DeferredProvider provider = new DeferredProvider(log::add);
        Provider first = () -> "a";
        run(11, provider, first);
        assertSame(first, provider.delegate);
        assertEquals(List.of(first), log);
        // The pending consumer is cleared after it receives the delegate, so it cannot be fed
        // again.
        assertNull(provider.pending);
        assertThrows(IllegalStateException.class, () -> run(11, provider, (Provider) () -> "b"));
        assertSame(first, provider.delegate);
    }

    /**
     * Opcode 12 buffers providers while values is null; once values exists, it adds the provided
     * value directly.
     */
    @Test
    public void setCollectorHoldsProvidersUntilMaterialized() {
        SetCollector collector = new SetCollector();
        Provider provider = () -> "v";
        run(12, collector, provider);
        assertEquals(List.of(provider), collector.providers);
        // Assigning a set to values changes the next run from buffering the provider to storing
        // the value it provides.
        collector.values = new HashSet();
        run(12, collector, provider);
        assertEquals(Set.of("v"), collector.values);
    }

    /**
     * Opcode 13 runs the runnable at the ThreadConfig priority, so the runnable reads 10 from its
     * own thread.
     */
    @Test
    public void runsWithThreadPriority() {
        run(13, new ThreadConfig(10, null), (Runnable) () -> log.add(Process.getThreadPriority(Process.myTid())));
        assertEquals(List.of(10), log);
    }

    /**
     * Opcode 14 calls the callable and completes the holder's result. The first value wins, null
     * maps to the NULL sentinel, and a thrown exception becomes a Failure.
     */
    @Test
    public void callableSetsResultOnce() {
        SettableResult result = new SettableResult();
        result.listeners.add(() -> log.add("done"));
        run(14, (Callable) () -> "v", new ResultHolder(result));
        // The second completion is ignored: the value stays v and the listener runs only once.
        run(14, (Callable) () -> "w", new ResultHolder(result));
        assertEquals("v", result.value);
        assertEquals(List.of("done"), log);
        SettableResult empty = new SettableResult();
        run(14, (Callable) () -> null, new ResultHolder(empty));
        assertSame(AbstractResult.NULL, empty.value);
        SettableResult failed = new SettableResult();
        Exception failure = new Exception();
        run(14, (Callable) () -> { throw failure; }, new ResultHolder(failed));
        assertSame(failure, ((AbstractResult.Failure) failed.value).exception);
    }

    /**
     * Opcode 15 deletes the named app. Repeating it still succeeds, and an unknown name reports
     * IllegalStateException.
     */
    @Test
    public void deletesAppInstance() {
        // This registers the instance under this name, and the later getInstance call depends on
        // that.
        new AppInstance("deleted app");
        ResultCallback callback = new ResultCallback() {
            public void success(Object result) { log.add("ok"); }
            public void error(Exception exception) { log.add(exception.getClass()); }
        };
        run(15, "deleted app", callback);
        run(15, "deleted app", callback);
        run(15, "unknown app", callback);
        assertEquals(List.of("ok", "ok", IllegalStateException.class), log);
        assertTrue(AppInstance.getInstance("deleted app").deleted);
    }

    /**
     * Opcode 16 completes an animation effect by removing it from its operation's list; a null
     * effect throws NullPointerException.
     */
    @Test
    public void completesFragmentEffect() {
        Operation operation = new Operation();
        AnimationEffect effect = new AnimationEffect(operation);
        operation.effects.add(effect);
        FrameLayout container = new FrameLayout(context);
        run(16, container, effect);
        assertTrue(operation.effects.isEmpty());
        Exception e = assertThrows(NullPointerException.class, () -> run(16, container, null));
        assertTrue(e.getMessage().contains("this$0"));
    }

    /**
     * Opcode 17 hands the intent to the background executor and counts the latch down.
     */
    @Test
    public void backgroundServiceHandlesIntent() {
        Intent intent = new Intent("message");
        CountDownLatch latch = new CountDownLatch(1);
        run(17, intent, latch);
        assertTrue(FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.handled.contains(intent));
        assertEquals(0, latch.getCount());
    }

    /**
     * Opcode 18 defers the wiring: the dispatcher receives the activity's back-invoked dispatcher
     * only once the activity is created.
     */
    @Test
    public void backDispatcherGetsActivitysDispatcherOnCreate() {
        BackDispatcher dispatcher = new BackDispatcher();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        run(18, controller.get(), dispatcher);
        assertNull(dispatcher.invoker);
        controller.create();
        assertSame(controller.get().getOnBackInvokedDispatcher(), dispatcher.invoker);
    }

    /**
     * Opcode 19 fills the shared audio manager holder before it notifies the listener, so the
     * listener reads the real manager.
     */
    @Test
    public void audioManagerIsSetBeforeListener() {
        run(19, context, (AudioReadyListener) () -> log.add(audio.AudioHolder.manager));
        assertEquals(List.of(context.getSystemService(AudioManager.class)), log);
    }

    /**
     * Opcode 20 applies the transform at once, turning 1 into 2, but posts the listener call, so
     * nothing is logged until the looper runs.
     */
    @Test
    public void stateUpdateIsPosted() {
        StateHolder holder = new StateHolder(1, new HandlerWrapper(new Handler(getMainLooper())), log::add);
        run(20, holder, (Transform) value -> (Integer) value + 1);
        assertEquals(2, holder.value);
        assertTrue(log.isEmpty());
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(2), log);
    }

    /**
     * Builds a connected NetworkInfo with the given type and subtype for the connectivity shadow.
     */
    private static NetworkInfo network(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
    }

    /**
     * Sets the active network, runs opcode 22 on a receiver that wraps a fresh observer, and
     * returns the type that detection stored.
     */
    private int detect(NetworkInfo info) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        // Runnable::run executes detection on this thread, so the result is ready when run
        // returns.
        NetworkTypeObserver observer = new NetworkTypeObserver(Runnable::run);
        run(22, new ConnectivityReceiver(1, observer), context);
        return observer.currentNetworkType();
    }

    /**
     * Opcode 21 registers the observer's connectivity receiver; a later broadcast then drives
     * detection, and wifi yields 2.
     */
    @Test
    public void connectivityBroadcastDetectsNetworkType() {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network(1, 0));
        NetworkTypeObserver observer = new NetworkTypeObserver(Runnable::run);
        run(21, observer, context);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // value is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, observer.currentNetworkType());
    }

    /**
     * Detection maps each connection type and mobile subtype to a code, with 1 when there is no
     * active network; LTE is then refined by display info.
     */
    @Test
    public void detectsNetworkType() {
        assertEquals(2, detect(network(ConnectivityManager.TYPE_WIFI, 0)));
        assertEquals(2, detect(network(0, TelephonyManager.NETWORK_TYPE_IWLAN)));
        assertEquals(4, detect(network(0, TelephonyManager.NETWORK_TYPE_UMTS)));
        assertEquals(9, detect(network(0, TelephonyManager.NETWORK_TYPE_NR)));
        assertEquals(6, detect(network(0, 19)));
        assertEquals(7, detect(network(ConnectivityManager.TYPE_ETHERNET, 0)));
        assertEquals(8, detect(network(ConnectivityManager.TYPE_BLUETOOTH, 0)));
        assertEquals(1, detect(null));
        // Once display info is set, LTE is refined by the override type: one override gives 10 and
        // the other gives 5.
        ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
        telephony.setTelephonyDisplayInfo(ShadowTelephonyManager.createTelephonyDisplayInfo(13, 3));
        assertEquals(10, detect(network(0, TelephonyManager.NETWORK_TYPE_LTE)));
        telephony.setTelephonyDisplayInfo(ShadowTelephonyManager.createTelephonyDisplayInfo(13, 0));
        assertEquals(5, detect(network(0, TelephonyManager.NETWORK_TYPE_LTE)));
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), because the locks may be released
     * off the test thread.
     */
    private static void await(PowerManager.WakeLock wake, WifiManager.WifiLock wifi) throws InterruptedException {
        for (int i = 0; i < 500 && (wake.isHeld() || wifi.isHeld()); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Opcodes 23 and 25 release the wake lock and the Wi-Fi lock only when the flag is true; with
     * false, both stay held.
     */
    @Test
    public void releasesLocksWhileFlagIsSet() throws InterruptedException {
        PowerManager.WakeLock wake = context.getSystemService(PowerManager.class).newWakeLock(1, "test");
        WifiManager.WifiLock wifi = context.getSystemService(WifiManager.class).createWifiLock("test");
        LockManager wakeManager = new LockManager();
        LockManager wifiManager = new LockManager();
        wakeManager.lock = wake;
        wifiManager.lock = wifi;
        wake.acquire();
        wifi.acquire();
        run(23, new LockHolder(wakeManager), new AtomicBoolean(false));
        run(25, new LockHolder(wifiManager), new AtomicBoolean(false));
        assertTrue(wake.isHeld() && wifi.isHeld());
        run(23, new LockHolder(wakeManager), new AtomicBoolean(true));
        run(25, new LockHolder(wifiManager), new AtomicBoolean(true));
        await(wake, wifi);
        assertFalse(wake.isHeld() || wifi.isHeld());
        // Opcodes 24 and 26 must complete without throwing on a fresh LockManager.
        run(24, new LockManager(), new AtomicBoolean(true));
        run(26, new LockManager(), new AtomicBoolean(true));
    }

    /**
     * Opcode 27 finishes the scheduler service's job and accepts a null argument.
     */
    @Test
    public void finishesJob() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        run(27, service, null);
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    /**
     * The executor hands on one task at a time, and it hands on the next only after the current
     * one finishes.
     */
    @Test
    public void sequentialExecutorRunsTasksInOrder() {
        List<Runnable> handed = new ArrayList<>();
        SequentialExecutor executor = new SequentialExecutor(handed::add);
        executor.execute(() -> log.add("a"));
        executor.execute(() -> { throw new IllegalStateException(); });
        executor.execute(() -> log.add("c"));
        // Only the first task has been handed on while it is still pending.
        assertEquals(1, handed.size());
        handed.get(0).run();
        // A throwing task still lets the next one be handed on, and its exception reaches the
        // caller.
        assertThrows(IllegalStateException.class, handed.get(1)::run);
        handed.get(2).run();
        assertEquals(List.of("a", "c"), log);
    }

    /**
     * Opcode 99 posts a channel message only when the manager knows the channel; otherwise nothing
     * is sent, and a null message throws.
     */
    @Test
    public void postsJavaScriptChannelMessage() {
        ApiRegistrar registrar = new ApiRegistrar((messages.Messenger) (channel, message, reply) -> {
            log.add(channel);
            log.add(message);
        }, new ChannelCodec());
        InstanceManager manager = new InstanceManager(registrar);
        registrar.instanceManager = manager;
        JavaScriptChannel channel = new JavaScriptChannel(new ChannelApi(registrar));
        run(99, channel, "hello");
        assertTrue(log.isEmpty());
        // Registering the channel as weak instance 1 lets containsInstance find it.
        manager.weakInstances.put(1L, new InstanceReference(channel, manager.referenceQueue));
        run(99, channel, "hello");
        // The sent payload pairs the channel instance with the message text.
        assertEquals(List.of("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                List.of(channel, "hello")), log);
        Exception e = assertThrows(NullPointerException.class, () -> run(99, channel, null));
        assertTrue(e.getMessage().contains("messageArg"));
    }
}
