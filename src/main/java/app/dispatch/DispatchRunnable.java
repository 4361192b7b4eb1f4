/*
 * Wraps many small deferred actions in one Runnable: an int opcode picks the action, and the
 * untyped target and argument are cast to the types that action expects when run() executes. The
 * three fields are final and set once by a constructor, so an instance always repeats the same
 * action on the same pair of objects. Opcodes 23 and 25 create new instances with opcodes 24 and
 * 26 and start them on their own threads, where the private release helpers run. Any opcode
 * outside 0 to 28 falls to the default branch, which posts a string message through a
 * JavaScriptChannel.
 */
package app.dispatch;

import media.MediaId;
import media.SegmentHandler;

import state.StateHolder;

import player.ListenerBridge;

import reply.PostMessageCallback;

import source.Segment;

import components.DeferredProvider;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.LockManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import activity.BackDispatcher;

import common.Metadata;
import common.TrackInfo;

import util.HandlerWrapper;
import util.LockHolder;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import concurrent.SequentialExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import webview.JavaScriptChannel;

import engine.PlayerCore;
import engine.MetadataEvent;
import engine.PlayerListener;

// Runs one of several small tasks, selected by opcode, on a target and an argument.
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch of run(); values 0 to 28 have their own case, and every other value takes
     * the default branch.
     */
    public final int opcode;

    /**
     * Receiver of the action; its expected type depends on opcode, and a mismatch surfaces only as
     * a ClassCastException inside run().
     */
    public final Object target;

    /**
     * Second operand of the action, cast per opcode just like target; in several branches it is
     * the value being stored or delivered.
     */
    public final Object argument;

    /**
     * General constructor; the caller must pair the opcode with a target and argument of the types
     * that opcode's branch casts to.
     */
    public DispatchRunnable(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Fixes the opcode at 8, so run() stores trackInfo on the bridge's player core and sends an
     * analytics event.
     */
    public DispatchRunnable(ListenerBridge bridge, TrackInfo trackInfo, engine.ListenerToken token) {
        this.opcode = 8;
        this.target = bridge;
        this.argument = trackInfo;
    }

    /**
     * Runs exactly one branch and returns; each cast happens only in the chosen branch, so wrong
     * types fail here rather than at construction.
     */
    @Override
    public final void run() {
        switch (opcode) {
            case 0:
                ((callbacks.TypefaceCallback) target).onTypeface((Typeface) argument);
                return;
            case 1:
                ((util.ValueConsumer) target).accept(argument);
                return;
            case 2:
                ((SegmentHandler) target).onSegment((Segment) argument);
                return;
            case 3: {
                // Applies the state's action first, then stores the state on the task, then fires
                // onUpdate, so the update callback already sees the new state.
                work.Task task = (work.Task) target;
                task.getClass();
                work.TaskState taskState = (work.TaskState) argument;
                taskState.action.run();
                task.state = taskState;
                task.onUpdate.run();
                return;
            }
            case 4: {
                // Moves a task from queued to active and reschedules it together with every task
                // that was active before it.
                work.TaskRegistry registry = (work.TaskRegistry) target;
                work.Task started = (work.Task) argument;
                synchronized (registry) {
                    // The copy is taken before started is added, so started is scheduled once
                    // directly and not a second time by the loop.
                    HashSet activeBefore = new HashSet(registry.active);
                    registry.queued.remove(started);
                    registry.active.add(started);
                    work.TaskState startedState = started.state;
                    results.ResultHolder holder = startedState != null ? startedState.holder : null;
                    // The keyed entry is dropped unless the state's result is already done; a null
                    // state or a null key leaves byKey untouched.
                    if ((holder == null || !((work.Completion) holder.result).isDone())
                            && started.state != null && started.state.key() != null) {
                        registry.byKey.remove(started.state.key());
                    }
                    registry.schedule(started);
                    Iterator it = activeBefore.iterator();
                    while (it.hasNext()) {
                        registry.schedule((work.Task) it.next());
                    }
                }
                return;
            }
            case 5:
                ((player.PlayerBridge) ((session.SessionHandle) target).owner).listener.onMetadata((Metadata) argument);
                return;
            case 6: {
                // getClass() throws NullPointerException at once if the cast target is null,
                // before any state is changed.
                ListenerBridge bridge = (ListenerBridge) target;
                bridge.getClass();
                LockManager.addOutput(bridge.listener.owner.outputs, (engine.AudioConfig) argument);
                return;
            }
            case 7: {
                ListenerBridge bridge = (ListenerBridge) target;
                bridge.getClass();
                PlayerListener playerListener = bridge.listener;
                Metadata metadata = (Metadata) argument;
                PlayerCore core = playerListener.owner;
                // The metadata is stored on the core before event 25 is sent, so listeners
                // handling the event can read the new value.
                core.metadata = metadata;
                core.listeners.sendEvent(25, new MetadataEvent(metadata));
                return;
            }
            case 8: {
                ListenerBridge bridge = (ListenerBridge) target;
                bridge.getClass();
                PlayerListener playerListener = bridge.listener;
                TrackInfo trackInfo = (TrackInfo) argument;
                PlayerCore core = playerListener.owner;
                // Stores the new track info, then reports it through the collector stamped with
                // the collector's current event time.
                core.trackInfo = trackInfo;
                analytics.AnalyticsCollector collector = core.collector;
                collector.send(collector.currentEventTime(), 1017, new analytics.SimpleEvent(27));
                return;
            }
            case 9: {
                ListenerBridge bridge = (ListenerBridge) target;
                bridge.getClass();
                // acquires and releases the counters' monitor before they are reported
                synchronized (argument) {
                }
                PlayerListener playerListener = bridge.listener;
                PlayerCore core = playerListener.owner;
                analytics.AnalyticsCollector collector = core.collector;
                // The event time is built for the queue's current media id, and the counters are
                // then cleared from the core's trackInfo after sending.
                analytics.EventTime eventTime = collector.eventTimeFor((MediaId) collector.queue.currentId);
                collector.send(eventTime, 1020, new analytics.CountersEvent(eventTime, (engine.Counters) argument));
                core.trackInfo = null;
                return;
            }
            case 10:
                ((batch.BatchSender) target).sink.deliver((ArrayList) argument);
                return;
            case 11: {
                DeferredProvider provider = (DeferredProvider) target;
                inject.Provider delegate = (inject.Provider) argument;
                // A second call finds a non-EMPTY delegate and throws, so the delegate can be set
                // only once.
                if (provider.delegate != DeferredProvider.EMPTY) {
                    throw new IllegalStateException(
                            "provide() can be called only once.");
                }
                media.PendingHandler pending;
                // Pending is read and cleared under the provider's lock, and handle() runs after
                // the lock is released, so the handler does not run while the lock is held.
                synchronized (provider) {
                    pending = provider.pending;
                    provider.pending = null;
                    provider.delegate = delegate;
                }
                pending.handle(delegate);
                return;
            }
            case 12: {
                components.SetCollector collector = (components.SetCollector) target;
                inject.Provider provider = (inject.Provider) argument;
                synchronized (collector) {
                    // While values is still null, the provider is kept for later; once values
                    // exists, the provider is resolved immediately and its result is added.
                    if (collector.values == null) {
                        collector.providers.add(provider);
                    } else {
                        collector.values.add(provider.get());
                    }
                }
                return;
            }
            case 13: {
                executors.ThreadConfig config = (executors.ThreadConfig) target;
                // Priority and StrictMode policy are set on the calling thread before the wrapped
                // runnable runs, so that runnable inherits them; a null policy keeps the thread's
                // current one.
                android.os.Process.setThreadPriority(config.priority);
                StrictMode.ThreadPolicy threadPolicy = config.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) argument).run();
                return;
            }
            case 14: {
                Callable callable = (Callable) target;
                results.ResultHolder holder = (results.ResultHolder) argument;
                try {
                    // Any exception from call(), including a failed cast of the result holder,
                    // goes to setException in the catch below.
                    Object value = callable.call();
                    executors.SettableResult result = (executors.SettableResult) holder.result;
                    result.getClass();
                    // A null result is swapped for the NULL sentinel because a null stored value
                    // would read as still unset.
                    if (value == null) {
                        value = future.AbstractResult.NULL;
                    }
                    // The compare-and-set succeeds only if no value was stored yet, so an already
                    // completed result is neither overwritten nor completed twice.
                    if (future.AbstractResult.ATOMIC.casValue(result, null, value)) {
                        future.AbstractResult.complete(result);
                    }
                } catch (Exception e) {
                    holder.setException(e);
                }
                return;
            }
            case 15: {
                String name = (String) target;
                channel.ResultCallback callback = (channel.ResultCallback) argument;
                try {
                    // An IllegalStateException from delete() is swallowed, so the callback still
                    // gets success; any other failure, including a failed lookup, goes to
                    // callback.error.
                    apps.AppInstance app = apps.AppInstance.getInstance(name);
                    try {
                        app.delete();
                    } catch (IllegalStateException ignored) {
                    }
                    callback.success(null);
                    return;
                } catch (Exception e) {
                    callback.error(e);
                    return;
                }
            }
            case 16: {
                ViewGroup viewGroup = (ViewGroup) target;
                // Both parameters are checked for null first, so a missing container or effect
                // fails before any view work is done.
                checks.Checks.requireParam(viewGroup, "$container");
                androidx.fragment.app.AnimationEffect effect = (androidx.fragment.app.AnimationEffect) argument;
                checks.Checks.requireParam(effect, "this$0");
                // The view transition is ended before the effect is reported complete to its
                // operation.
                viewGroup.endViewTransition(null);
                androidx.fragment.app.Operation operation = effect.operation;
                operation.completeEffect(effect);
                return;
            }
            case 17:
                // Runs the background isolate callback with the intent and latch, through the
                // service's static executor.
                FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.executeDartCallbackInBackgroundIsolate((Intent) target, (CountDownLatch) argument);
                return;
            case 18: {
                // Registers a lifecycle observer built from the dispatcher and the activity on the
                // activity's lifecycle.
                activity.LifecycleActivity host = (FragmentActivity) target;
                BackDispatcher dispatcher = (BackDispatcher) argument;
                host.getLifecycle().addObserver(new observers.LifecycleCallback(1, dispatcher, host));
                return;
            }
            case 19: {
                // The audio manager is stored in the static holder before onReady() is called, so
                // the listener finds it already set.
                audio.AudioHolder.manager = (AudioManager) ((Context) target).getSystemService(Context.AUDIO_SERVICE);
                util.AudioReadyListener listener = (util.AudioReadyListener) argument;
                listener.onReady();
                return;
            }
            case 20: {
                StateHolder holder = (StateHolder) target;
                // Replaces the held value with the transform of the previous one, then queues an
                // update carrying the new value.
                Object previous = holder.value;
                holder.value = ((webview.Transform) argument).apply(previous);
                util.StateRunnable update = new util.StateRunnable(holder, holder.value, 1);
                HandlerWrapper wrapper = (HandlerWrapper) holder.handler;
                // The update is posted only while the handler's looper thread is alive; otherwise
                // the new value stays stored but nobody is notified.
                if (wrapper.handler.getLooper().getThread().isAlive()) {
                    wrapper.post(update);
                    return;
                }
                return;
            }
            case 21: {
                util.NetworkTypeObserver observer = (util.NetworkTypeObserver) target;
                observer.getClass();
                // Listens for connectivity changes by registering a receiver that wraps the
                // observer on the given context.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                receivers.ConnectivityReceiver receiver = new receivers.ConnectivityReceiver(1, observer);
                ((Context) argument).registerReceiver(receiver, intentFilter);
                return;
            }
            case 22: {
                // Maps the active network to an int code and passes it to the observer; with no
                // active or connected network the code is 1.
                util.NetworkTypeObserver observer = (util.NetworkTypeObserver) ((receivers.ConnectivityReceiver) target).owner;
                observer.getClass();
                Context context = (Context) argument;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // stays 0 when the network type can't be determined
                int outlet = 0;
                if (connectivityManager != null) {
                    try {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            int type = activeNetworkInfo.getType();
                            // For example, a connected mobile network with LTE subtype yields 5,
                            // while GPRS yields 3 and an unlisted subtype yields 6.
                            if (type == ConnectivityManager.TYPE_WIFI) {
                                outlet = 2;
                            } else if (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN
                                    || type == ConnectivityManager.TYPE_MOBILE_HIPRI) {
                                switch (activeNetworkInfo.getSubtype()) {
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                    case TelephonyManager.NETWORK_TYPE_EDGE:
                                        outlet = 3;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                    case TelephonyManager.NETWORK_TYPE_CDMA:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                                    case TelephonyManager.NETWORK_TYPE_HSPA:
                                    case TelephonyManager.NETWORK_TYPE_IDEN:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                        outlet = 4;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_LTE:
                                        outlet = 5;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                                        outlet = 2;
                                        break;
                                    // Below Android Q an NR subtype sets nothing, so the code
                                    // stays 0.
                                    case TelephonyManager.NETWORK_TYPE_NR:
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            outlet = 9;
                                        }
                                        break;
                                    default:
                                        outlet = 6;
                                        break;
                                }
                            } else if (type != ConnectivityManager.TYPE_WIMAX) {
                                // A type that is neither WiMAX nor Ethernet, such as Bluetooth,
                                // yields 8; Ethernet yields 7 and WiMAX yields 5.
                                outlet = type != ConnectivityManager.TYPE_ETHERNET ? 8 : 7;
                            } else {
                                outlet = 5;
                            }
                        } else {
                            outlet = 1;
                        }
                    } catch (SecurityException ignored) {
                        outlet = 0;
                    }
                }
                // Below Android S, or for any code other than 5, the code goes to the observer
                // right away; on S and later a code of 5 instead registers a telephony callback
                // and then unregisters it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || outlet != 5) {
                    observer.updateNetworkType(outlet);
                } else {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        telephonyManager.getClass();
                        util.TelephonyListener telephonyListener = new util.TelephonyListener(observer);
                        telephonyManager.registerTelephonyCallback(observer.executor, telephonyListener);
                        telephonyManager.unregisterTelephonyCallback(telephonyListener);
                    } catch (RuntimeException ignored) {
                        observer.updateNetworkType(5);
                    }
                }
                return;
            }
            case 23: {
                LockManager lockManager = (LockManager) ((LockHolder) target).manager;
                lockManager.getClass();
                AtomicBoolean atomicBoolean = (AtomicBoolean) argument;
                // A background thread that releases the lock is started only while the flag is
                // set; otherwise nothing happens.
                if (atomicBoolean.get()) {
                    new Thread(new DispatchRunnable(24, lockManager, atomicBoolean), "ExoPlayer:WakeLockManager").start();
                    return;
                }
                return;
            }
            case 24:
                // Runs on the thread started by opcode 23, with target and argument already
                // unwrapped to the manager and flag.
                releaseWakeLock();
                return;
            case 25: {
                LockManager lockManager = (LockManager) ((LockHolder) target).manager;
                lockManager.getClass();
                AtomicBoolean atomicBoolean = (AtomicBoolean) argument;
                // Same pattern as opcode 23, but the new thread releases the Wi-Fi lock through
                // opcode 26.
                if (atomicBoolean.get()) {
                    new Thread(new DispatchRunnable(26, lockManager, atomicBoolean), "ExoPlayer:WifiLockManager").start();
                    return;
                }
                return;
            }
            case 26:
                releaseWifiLock();
                return;
            case 27: {
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) argument, false);
                return;
            }
            case 28: {
                Runnable runnable = (Runnable) argument;
                SequentialExecutor executor = (SequentialExecutor) target;
                executor.getClass();
                try {
                    runnable.run();
                    return;
                } finally {
                    executor.scheduleNext();
                }
            }
            default: {
                // Handles every opcode not matched above; message must be non-null and the channel
                // must be registered in the instance manager.
                PostMessageCallback callback = new PostMessageCallback(1);
                JavaScriptChannel jsChannel = (JavaScriptChannel) target;
                webview.ChannelApi api = jsChannel.api;
                String message = (String) argument;
                checks.Checks.requireParam(message, "messageArg");
                pigeon.ApiRegistrar registrar = api.registrar;
                registrar.getClass();
                // An unregistered channel only builds an error value in this branch, and no
                // message is sent.
                if (!((webview.InstanceManager) registrar.instanceManager).containsInstance(jsChannel)) {
                    errors.ErrorFactory.create("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "");
                } else {
                    messages.MessageCodec codec = registrar.codec();
                    // The message goes out on a fixed channel name with the registrar's codec, and
                    // the argument list holds the channel first and then the message.
                    messaging.MessageChannel messageChannel = new messaging.MessageChannel((messages.Messenger) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null, 7);
                    List arguments = collections.Lists.of(jsChannel, message);
                    callbacks.ReplyHandler reply = new callbacks.ReplyHandler(15, callback);
                    messageChannel.send(arguments, reply);
                }
                return;
            }
        }
    }

    /**
     * Re-reads the flag while holding the manager's monitor, so a flag cleared after the thread
     * was started skips the release; a null lock is skipped as well.
     */
    private final void releaseWakeLock() {
        LockManager lockManager = (LockManager) this.target;
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.argument;
        synchronized (lockManager) {
            if (atomicBoolean.get()) {
                PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) lockManager.lock;
                if (wakeLock != null) {
                    wakeLock.release();
                }
            }
        }
    }

    /**
     * Works the same way as releaseWakeLock, but casts the manager's lock to a WifiLock before
     * releasing it.
     */
    private final void releaseWifiLock() {
        LockManager lockManager = (LockManager) this.target;
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.argument;
        synchronized (lockManager) {
            if (atomicBoolean.get()) {
                WifiManager.WifiLock wifiLock = (WifiManager.WifiLock) lockManager.lock;
                if (wifiLock != null) {
                    wifiLock.release();
                }
            }
        }
    }

}
