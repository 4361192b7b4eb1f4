/*
 * Exercises each TaskRunner kind against small fixtures under Robolectric and checks the state
 * each task leaves behind. A helper builds the runner and runs it synchronously. Posted or
 * looper-driven effects are checked after idling the main looper, sometimes for a fixed duration.
 * Two tests use the other constructors: one takes a map entry and a signal, the other an engine
 * and an int. A per-test log collects what callbacks receive, in order.
 */
package app.dispatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.media.AudioManager;
import android.net.*;
import android.os.Handler;
import android.telephony.TelephonyManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.google.firebase.messaging.FirebaseMessaging;
import io.flutter.plugin.platform.s_2;
import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import analytics.*;
import audio.*;
import audiosink.*;
import bandwidth.*;
import channels.*;
import concurrent.SequentialExecutor;
import connectivity.*;
import emoji.FontLoader;
import fontinfo.FetchedFont;
import host.*;
import interop.CallbackBridge;
import media.*;
import messaging.*;
import playback.*;
import queue.TaskQueue;
import queueitems.QueuedTask;
import receivers.*;
import runtime.*;
import sync.CountdownGate;
import util.NetworkTypeObserver;
import video.*;
import webview.*;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> log = new ArrayList<>();

    /**
     * Runs the task synchronously on the test thread.
     */
    private static void run(int kind, Object target) {
        new TaskRunner(kind, target).run();
    }

    /**
     * A fake view whose refresh logs the attachment flag it was built with.
     */
    private HostedView view(boolean attached) {
        return new HostedView() {
            public boolean isAttached() { return attached; }
            public void refresh() { log.add("refresh " + attached); }
        };
    }

    /**
     * Kind 1 refreshes only attached views, kind 2 drains the queue until the blocker is set, kind
     * 3 fires the frame listener, and kind 4 lowers the pending frame count.
     */
    @Test
    public void smallJobs() {
        run(0, new deferred.DeferredTarget());
        run(1, new ViewHost(view(true)));
        run(1, new ViewHost(view(false)));
        TaskQueue queue = new TaskQueue();
        queue.pending.add(new QueuedTask(() -> log.add("first")));
        // This task sets the blocker, so the third task does not run and stays pending.
        queue.pending.add(new QueuedTask(() -> queue.blocker = "blocked"));
        queue.pending.add(new QueuedTask(() -> log.add("blocked")));
        run(2, queue);
        // The first two entries were consumed and one remains.
        assertEquals(1, queue.pending.size());
        run(3, new FrameNotifier(() -> log.add("frame")));
        FrameCounter counter = new FrameCounter();
        counter.pendingFrames = 2;
        // Two pending frames become one.
        run(4, counter);
        assertEquals(1, counter.pendingFrames);
        assertEquals(List.of("refresh true", "first", "frame"), log);
    }

    /**
     * Kind 5 registers for vsync; after 100 ms of idle time, a frame time has been recorded.
     */
    @Test
    public void vsyncObserverGetsFrameTime() {
        VsyncObserver observer = new VsyncObserver(android.view.Choreographer.getInstance());
        run(5, observer);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(observer.vsyncTimeNs > 0);
    }

    /**
     * Kind 6 reports the current network kind as a one-element list: wifi while the capabilities
     * are set, none once they are removed.
     */
    @Test
    public void reportsNetworkKinds() {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        NetworkCallbackHandler handler = new NetworkCallbackHandler(log::add, new ConnectivityChecker(manager));
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        run(6, handler);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), null);
        run(6, handler);
        assertEquals(List.of(List.of("wifi"), List.of("none")), log);
    }

    /**
     * Kind 7 calls the engine's prefetch through the loader.
     */
    @Test
    public void prefetchesFontManager() {
        run(7, new FontPrefetchTask(new EngineLoader(() -> log.add("prefetch"))));
        assertEquals(List.of("prefetch"), log);
    }

    /**
     * Runs kind 8 with a fetcher that returns the given code and file, then checks that the loader
     * has released its callback.
     */
    private CallbackBridge loadFont(int resultCode, File file) {
        CallbackBridge callback = new CallbackBridge();
        FontLoader loader = new FontLoader(context, c -> new FetchedFont(resultCode, Uri.fromFile(file)), callback);
        run(8, loader);
        assertNull(loader.callback);
        return callback;
    }

    /**
     * Kind 8 yields a typeface and table data on success, and a failure message for a non-OK code,
     * for a file with bytes at offset 44 overwritten, and for a missing file.
     */
    @Test
    public void loadsEmojiFont() throws Exception {
        ByteBuffer font = ByteBuffer.allocate(60).putInt(0x10000).putShort((short) 1).position(12)
                .put("meta".getBytes()).putInt(0).putInt(28).putInt(32).putInt(1).putInt(0).putInt(0).putInt(1)
                .put("Emji".getBytes()).putInt(28).putInt(4).putInt(42);
        File file = File.createTempFile("emoji", ".ttf");
        Files.write(file.toPath(), font.array());
        Envelope loaded = loadFont(0, file).loaded;
        assertNotNull(loaded.typeface);
        assertEquals(42, loaded.table.data.getInt(0));
        // A non-OK result code fails with that code in the message.
        assertEquals("fetchFonts result is not OK. (1)", loadFont(1, file).failure.getMessage());
        Files.write(file.toPath(), font.put(44, "Xmji".getBytes()).array());
        assertTrue(loadFont(0, file).failure.getMessage().contains("no emoji metadata"));
        assertEquals("Unable to open file.", loadFont(0, new File(file + ".missing")).failure.getMessage());
    }

    /**
     * The map-entry constructor asks for a sync only when the state is enabled: two runs produce
     * one request.
     */
    @Test
    public void autoInitAsksForSync() {
        FirebaseMessaging messaging = new FirebaseMessaging();
        new TaskRunner(Map.entry(new EntryKey(new AutoInitState(messaging, true)), ""), new signals.Signal()).run();
        new TaskRunner(Map.entry(new EntryKey(new AutoInitState(messaging, false)), ""), new signals.Signal()).run();
        assertEquals(1, messaging.syncRequests);
    }

    /**
     * Kind 10 moves the process lifecycle down one step per run: nothing while a resume is
     * counted, STARTED once the resumed count is 0, and CREATED once the started count is 0.
     */
    @Test
    public void processPausesThenStops() {
        ProcessLifecycleOwner owner = new ProcessLifecycleOwner();
        owner.pauseSent = false;
        owner.stopSent = false;
        owner.resumedCounter = 1;
        owner.startedCounter = 1;
        run(10, owner);
        assertFalse(owner.pauseSent);
        owner.resumedCounter = 0;
        run(10, owner);
        assertTrue(owner.pauseSent);
        assertEquals(Lifecycle.State.STARTED, owner.registry.getCurrentState());
        owner.startedCounter = 0;
        run(10, owner);
        assertTrue(owner.stopSent);
        assertEquals(Lifecycle.State.CREATED, owner.registry.getCurrentState());
    }

    /**
     * Kind 11 runs and clears a pending one-shot action, so a second run does nothing; kind 12
     * runs an activity task.
     */
    @Test
    public void runsActivityTasks() {
        activityhost.OneShotRunner runner = new activityhost.OneShotRunner();
        runner.pending = () -> log.add("once");
        run(11, runner);
        run(11, runner);
        assertNull(runner.pending);
        run(12, new activityhost.ActivityTask(() -> log.add("task")));
        assertEquals(List.of("once", "task"), log);
    }

    /**
     * The receiver stops playback only while enabled; after kind 13 runs on the registration,
     * broadcasts leave playback running.
     */
    @Test
    public void noisyAudioStopsPlayback() {
        PlayerInternals player = new PlayerInternals(context, null);
        ReceiverState state = new ReceiverState();
        AudioReceiver receiver = new AudioReceiver(state, new ReceiverComponent(player));
        Intent noisy = new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        context.registerReceiver(receiver, new IntentFilter(noisy.getAction()));
        player.playWhenReady = true;
        context.sendBroadcast(noisy);
        shadowOf(getMainLooper()).idle();
        // With the state disabled, the broadcast changes nothing.
        assertTrue(player.playWhenReady);
        state.enabled = true;
        context.sendBroadcast(noisy);
        shadowOf(getMainLooper()).idle();
        assertFalse(player.playWhenReady);
        assertEquals(3, player.playWhenReadyReason);
        run(13, new ReceiverRegistration(context, receiver));
        player.playWhenReady = true;
        context.sendBroadcast(noisy);
        shadowOf(getMainLooper()).idle();
        assertTrue(player.playWhenReady);
    }

    /**
     * Kind 15 applies a network type change. For type 2 it upper-cases the country, clears the
     * percentile, takes the initial bitrate and reports it once.
     */
    @Test
    public void newNetworkTypeResetsEstimate() {
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkCountryIso("de");
        BandwidthEstimator estimator = new BandwidthEstimator(context, false, (elapsed, bytes, bitrate) -> log.add(bitrate));
        // The initial bitrate for type 2, so the change to type 2 reports 5000.
        estimator.initialBitrates.put(2, 5000L);
        estimator.percentile.samples.add(1);
        estimator.percentile.totalWeight = 3;
        MeterReference meter = new MeterReference(estimator);
        NetworkTypeObserver observer = new NetworkTypeObserver(Runnable::run);
        observer.updateNetworkType(2);
        run(15, new NetworkTypeListener(new WeakReference(meter), observer));
        assertEquals("DE", estimator.countryCode);
        assertEquals(5000L, estimator.bitrateEstimate);
        assertEquals(List.of(5000L), log);
        assertTrue(estimator.percentile.samples.isEmpty());
        assertEquals(0, estimator.percentile.totalWeight);
        BandwidthEstimator other = new BandwidthEstimator(context, false, (elapsed, bytes, bitrate) -> log.add(bitrate));
        observer.updateNetworkType(8);
        // For type 8 the estimator only stores the type: it does no country lookup and makes no
        // new report.
        run(15, new NetworkTypeListener(new WeakReference(new MeterReference(other)), observer));
        assertEquals(8, other.networkType);
        assertNull(other.countryCode);
        assertEquals(1, log.size());
        // Keeps meter reachable so the weak reference is not cleared during the test.
        java.lang.ref.Reference.reachabilityFence(meter);
    }

    /**
     * Kind 16 hands the job to the sequential executor, whose inline delegate runs it at once on
     * each run.
     */
    @Test
    public void jobRunsOnSequentialExecutor() {
        jobs.JobRunner runner = new jobs.JobRunner(new SequentialExecutor(Runnable::run), () -> log.add("job"));
        run(16, runner);
        run(16, runner);
        assertEquals(List.of("job", "job"), log);
    }

    /**
     * Kind 17 sets the flag of s_2 to false.
     */
    @Test
    public void platformViewPieceIsToldFalse() {
        s_2 piece = new s_2();
        run(17, piece);
        assertFalse(piece.flag);
    }

    /**
     * Kind 18 is the periodic cleanup. It removes collected instances from all three maps, sends
     * their identifier to the host, and reposts itself until the manager is closed.
     */
    @Test
    public void collectedInstancesAreRemoved() {
        ChannelMessenger messenger = (channel, message, reply) -> {
            log.add(channel);
            log.add(message);
        };
        pigeon.ApiRegistrar registrar = new pigeon.ApiRegistrar(messenger, new ChannelCodec());
        registrar.instanceManagerApi = new InstanceManagerApi(messenger);
        InstanceManager manager = new InstanceManager(registrar);
        InstanceReference reference = new InstanceReference(new Object(), manager.referenceQueue);
        manager.referenceIds.put(reference, 7L);
        manager.strongInstances.put(7L, "instance");
        manager.weakInstances.put(7L, reference);
        // Enqueuing the reference by hand simulates its collection.
        reference.enqueue();
        // Three seconds is one cleanup interval, so the first cleanup runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(manager.referenceIds.isEmpty() && manager.strongInstances.isEmpty() && manager.weakInstances.isEmpty());
        assertEquals(List.of("dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                List.of(7L)), log);
        assertTrue(manager.handler.hasCallbacks(manager.cleanupTask));
        // Once the manager is closed, the next cleanup does not repost, so no callback remains.
        manager.closed = true;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(manager.handler.hasCallbacks(manager.cleanupTask));
    }

    /**
     * Kind 19 creates an audio session id on the player and posts it to the listener through the
     * handler.
     */
    @Test
    public void audioSessionIdReachesListener() {
        AudioSessionState state = new AudioSessionState(new HandlerDispatcher(new Handler(getMainLooper())), log::add);
        run(19, new PlayerInternals(context, state));
        assertNotNull(state.sessionId);
        assertTrue(log.isEmpty());
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(state.sessionId), log);
    }

    /**
     * Each listener logs the flag and kind of the events it receives, in run order.
     */
    @Test
    public void sendsAnalyticsEvents() {
        EventCollector collector = new EventCollector();
        collector.listeners.listeners.add((flag, event) -> log.add(flag + " " + ((EventAction) event).kind));
        new TaskRunner(new PlaybackEngine(collector), 0).run();
        run(21, collector);
        run(20, new PlaybackEngine(collector));
        ListenerGroup group = new ListenerGroup();
        group.listeners.add((flag, event) -> log.add(flag + " " + ((ListenerAction) event).kind));
        run(22, group);
        assertEquals(List.of("1034 9", "1028 20", "-1 13"), log);
    }

    /**
     * Kind 23 resets the sink once pending audio reaches 300000 us and clears the pending
     * duration; at 299999 nothing changes.
     */
    @Test
    public void longPendingAudioResetsSink() {
        SinkOwner owner = new SinkOwner();
        AudioTrackWriter writer = new AudioTrackWriter(new SinkListener(owner));
        writer.pendingDurationUs = 299999;
        run(23, writer);
        assertFalse(owner.needsReset);
        writer.pendingDurationUs = 300000;
        run(23, writer);
        assertTrue(owner.needsReset);
        assertEquals(0, writer.pendingDurationUs);
    }

    /**
     * Kind 24 writes the queue with the separator after each item, so a and b give a,b, and an
     * empty queue gives an empty string.
     */
    @Test
    public void persistsQueue() {
        SharedPreferences preferences = context.getSharedPreferences("queue", 0);
        prefs.PersistentQueue store = new prefs.PersistentQueue(preferences, "key", ",");
        store.queue.addAll(List.of("a", "b"));
        run(24, store);
        assertEquals("a,b,", preferences.getString("key", null));
        store.queue.clear();
        run(24, store);
        assertEquals("", preferences.getString("key", null));
    }

    /**
     * Kind 25 completes the intent task's completion.
     */
    @Test
    public void completesIntentTask() {
        IntentTask task = new IntentTask(new Intent("slow"));
        run(25, task);
        assertTrue(task.completion.isDone());
    }

    /**
     * Kind 26 quits the playback thread, so it ends within the join timeout.
     */
    @Test
    public void quitsPlaybackThread() throws InterruptedException {
        PlaybackThread thread = new PlaybackThread("playback");
        thread.start();
        run(26, thread);
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    /**
     * Kind 27 decrements the gate: 1 to 0 opens it, a further decrement records
     * IllegalStateException, and a cancelled gate keeps its count.
     */
    @Test
    public void gateOpensAtZero() {
        CountdownGate gate = new CountdownGate(1);
        run(27, gate);
        assertEquals(0, gate.opened.getCount());
        run(27, gate);
        assertTrue(gate.failure instanceof IllegalStateException);
        CountdownGate cancelled = new CountdownGate(1);
        cancelled.cancelled = true;
        run(27, cancelled);
        assertEquals(1, cancelled.remaining);
    }

    /**
     * Kind 99 recreates the running activity; after the main looper runs, the controller holds a
     * new instance.
     */
    @Test
    public void recreatesRunningActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        run(99, activity);
        shadowOf(getMainLooper()).idle();
        assertNotSame(activity, controller.get());
    }
}
