/*
 * Runs one of many small, unrelated jobs: the constructor stores an integer kind and an untyped
 * target, and run() switches on kind, casts target to the type that case expects and does that job
 * once. Kinds 0 through 27 each have a case, and any other value falls to the default, which
 * treats target as an Activity and recreates it. Three cases hand off to private helpers that read
 * and write shared state under that state's own monitor. The two extra constructors fix kind at 9
 * and 20. A target whose type does not match its kind fails with a ClassCastException at the cast.
 */
package app.dispatch;

import callbacks.CallbackTask;

import audio.AudioSessionState;
import audio.ReceiverRegistration;

import bandwidth.SlidingPercentile;

import video.FrameCounter;

import emoji.FontLoader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.provider.FontsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.messaging.FirebaseMessaging;

import pigeon.ApiRegistrar;

import media.HandlerDispatcher;

import io.flutter.plugin.platform.s_2;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import playback.PlayerInternals;
import playback.PlaybackEngine;
import playback.PlaybackThread;

import audiosink.SinkOwner;

import messaging.Envelope;

import ktchecks.CastChecks;

/** Runnable that performs one of several small tasks on {@code target}, chosen by {@code kind}. */
public final class TaskRunner implements Runnable {
	/**
	 * Picks the case in run(). It must match the runtime type of target, because each case casts
	 * target without checking it first.
	 */
	public final int kind;
	public final Object target;

	/**
	 * Nothing here checks that target suits kind; a mismatch shows up only when run() casts.
	 */
	public TaskRunner(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Counts one arrival on a CountdownGate under its lock. A cancelled gate is left as it is.
	 * Reaching exactly zero releases the gate, and going below zero stores an
	 * IllegalStateException as the failure instead of releasing again. For example, remaining 1
	 * becomes 0 and the gate is released; a further call turns 0 into -1 and records the failure.
	 */
	private void decrementCounter() {
		sync.CountdownGate gate = (sync.CountdownGate) target;
		synchronized (gate.lock) {
			if (gate.cancelled) {
				return;
			}
			long remaining = gate.remaining - 1L;
			gate.remaining = remaining;
			if (remaining <= 0L) {
				if (remaining < 0L) {
					IllegalStateException exception = new IllegalStateException();
					// This block takes the same monitor already held by the outer block, which
					// Java monitors allow because they are reentrant.
					synchronized (gate.lock) {
						gate.failure = exception;
					}
				} else {
					gate.release();
				}
			}
		}
	}

	/**
	 * Writes the whole queue to SharedPreferences as one string under store.key, with every
	 * element followed by the separator. Elements a and b with separator ',' are stored as 'a,b,',
	 * and an empty queue stores an empty string. Iteration and the synchronous commit() both
	 * happen while the queue's monitor is held.
	 */
	private void persistQueue() {
		prefs.PersistentQueue store = (prefs.PersistentQueue) target;
		synchronized (store.queue) {
			SharedPreferences.Editor editor = store.preferences.edit();
			String key = store.key;
			StringBuilder builder = new StringBuilder();
			for (String s : store.queue) {
				builder.append(s);
				builder.append(store.separator);
			}
			editor.putString(key, builder.toString()).commit();
		}
	}

	private void refreshCountry() {
		media.NetworkTypeListener listener = (media.NetworkTypeListener) target;
		// The meter is held through a reference that may have been cleared; a null result ends the
		// call with nothing changed.
		bandwidth.MeterReference reference = (bandwidth.MeterReference) listener.meterRef.get();
		if (reference != null) {
			int networkType = listener.monitor.currentNetworkType();
			bandwidth.BandwidthEstimator estimator = reference.meter;
			synchronized (estimator) {
				int previousType = estimator.networkType;
				// Goes on only when the recorded type is 0 or resetOnNetworkChange is set, and
				// then only if the type changed or no country is known yet.
				if (previousType == 0 || estimator.resetOnNetworkChange) {
					if (previousType != networkType || estimator.countryCode == null) {
						estimator.networkType = networkType;
						// The new type is stored before this early return, so for types 1, 0 and 8
						// the estimate and the samples are left untouched.
						if (networkType == 1 || networkType == 0 || networkType == 8) {
							return;
						}
						if (estimator.countryCode == null) {
							Context context = estimator.context;
							String country;
							TelephonyManager telephonyManager;
							String networkCountryIso;
							// The country comes from the telephony network ISO code when a
							// context, a TelephonyManager and a non-empty code are all present.
							// Otherwise it comes from the default locale. Either value is
							// upper-cased, and once set it is not looked up again here.
							if (context != null
									&& (telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
											!= null
									&& !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
								country = util.Strings.toUpper(networkCountryIso);
							} else {
								country = util.Strings.toUpper(Locale.getDefault().getCountry());
							}
							estimator.countryCode = country;
						}
						// The estimate restarts from the initial value for this type and is
						// reported with the sample in progress. The elapsed time counts only while
						// transfers are active: with sampleStartMs 1000 and now 1750 it reports
						// 750 ms along with the sampleBytes so far, and otherwise it reports 0.
						estimator.bitrateEstimate = estimator.initialBitrate(networkType);
						estimator.clock.getClass();
						long elapsedRealtime = SystemClock.elapsedRealtime();
						estimator.notifyEstimate(estimator.activeTransfers > 0 ? (int) (elapsedRealtime - estimator.sampleStartMs) : 0, estimator.sampleBytes, estimator.bitrateEstimate);
						estimator.sampleStartMs = elapsedRealtime;
						estimator.sampleBytes = 0L;
						estimator.totalBytes = 0L;
						estimator.totalElapsedMs = 0L;
						// Resetting the samples, sortOrder, nextIndex and totalWeight empties the
						// sliding percentile, so later estimates use no samples taken before the
						// change.
						SlidingPercentile percentile = estimator.percentile;
						percentile.samples.clear();
						percentile.sortOrder = -1;
						percentile.nextIndex = 0;
						percentile.totalWeight = 0;
					}
				}
			}
		}
	}

	@Override
	public final void run() {
		// Every case returns, so no case falls through into the next.
		switch (kind) {
			case 0:
				((deferred.DeferredTarget) target).getClass();
				return;
			case 1: {
				host.HostedView view = ((host.ViewHost) target).view;
				if (view.isAttached()) {
					view.refresh();
				}
				return;
			}
			case 2: {
				// Runs queued tasks in order, running the head before removing it. It stops once
				// the list is empty or a blocker is set, so an action that sets a blocker is still
				// removed and then stops the draining. An action that throws stays at the head.
				queue.TaskQueue taskQueue = (queue.TaskQueue) target;
				while (true) {
					ArrayList pending = taskQueue.pending;
					if (pending.isEmpty() || taskQueue.blocker != null) {
						return;
					}
					((queueitems.QueuedTask) pending.get(0)).action.run();
					pending.remove(0);
				}
			}
			case 3:
				((video.FrameNotifier) target).listener.onFrameAvailable();
				return;
			case 4:
				((FrameCounter) target).pendingFrames--;
				return;
			case 5: {
				video.VsyncObserver observer = (video.VsyncObserver) target;
				observer.choreographer.postVsyncCallback(observer);
				return;
			}
			case 6: {
				// Emits a description of the active network's capabilities to the event stream.
				connectivity.NetworkCallbackHandler callbackHandler = (connectivity.NetworkCallbackHandler) target;
				channels.EventStream events = callbackHandler.events;
				ConnectivityManager connectivityManager = (ConnectivityManager) callbackHandler.checker.connectivityManager;
				events.emit(netinfo.NetworkTypes.describe(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
				return;
			}
			case 7:
				((runtime.FontPrefetchTask) target).loader.jni.prefetchDefaultFontManager();
				return;
			case 8: {
				// Returns at once when no callback is registered. Otherwise it fetches the font,
				// builds a Typeface and a metadata table from the memory-mapped file, and reports
				// success or failure to the callback, calling cleanUp in both cases.
				FontLoader loader = (FontLoader) target;
				synchronized (loader.lock) {
					if (loader.callback == null) {
						return;
					}
				}
				Throwable failure;
				try {
					fontinfo.FetchedFont font = loader.fetchFont();
					int resultCode = font.resultCode;
					if (resultCode == FontsContract.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
						synchronized (loader.lock) {
						}
					}
					// Any other result code, FONT_UNAVAILABLE included, reaches the
					// RuntimeException below and so ends in onFailed.
					if (resultCode == FontsContract.Columns.RESULT_CODE_OK) {
						Envelope repo;
						Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
						try {
							Context context = loader.context;
							fontinfo.FetchedFont[] fonts = {font};
							Trace.beginSection(util.Strings.sectionName("TypefaceCompat.createFromFontInfo"));
							Typeface typeface;
							try {
								typeface = typefaces.TypefaceFactory.impl.createTypeface(context, fonts, Typeface.NORMAL);
							} finally {
								Trace.endSection();
							}
							MappedByteBuffer mappedByteBuffer = fontio.FontFiles.mapFont(loader.context, font.uri);
							// A null typeface or a null mapped buffer is treated as a failure to
							// open the file.
							if (mappedByteBuffer == null || typeface == null) {
								throw new RuntimeException("Unable to open file.");
							}
							try {
								// Every beginSection has a matching endSection on both the normal
								// and the exception path, so the trace sections stay balanced
								// whichever step throws.
								Trace.beginSection("EmojiCompat.MetadataRepo.create");
								metadata.MetadataTable table = fontio.FontFiles.readMetadata(mappedByteBuffer);
								repo = new Envelope(typeface, table);
							} catch (Throwable th) {
								Trace.endSection();
								throw th;
							}
							Trace.endSection();
						} catch (Throwable th) {
							Trace.endSection();
							throw th;
						}
						Trace.endSection();
						// The callback is read again under the lock, because the lock was released
						// while the font loaded.
						synchronized (loader.lock) {
							interop.CallbackBridge callback = loader.callback;
							if (callback != null) {
								callback.onLoaded(repo);
							}
						}
						loader.cleanUp();
						return;
					}
					throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
				} catch (Throwable th) {
					failure = th;
				}
				// Any failure, including one from the success path, is reported to the callback.
				synchronized (loader.lock) {
					interop.CallbackBridge callback = loader.callback;
					if (callback != null) {
						callback.onFailed(failure);
					}
				}
				loader.cleanUp();
				return;
			}
			case 9: {
				Map.Entry entry = (Map.Entry) target;
				// A messaging sync starts only when auto-init is enabled for the entry's key.
				runtime.AutoInitState autoInit = ((messaging.EntryKey) entry.getKey()).autoInit;
				if (autoInit.isEnabled()) {
					((FirebaseMessaging) autoInit.messaging).startSyncIfNecessary();
				}
				return;
			}
			case 10: {
				// Sends ON_PAUSE when no activity is resumed. ON_STOP follows only when none is
				// started and pauseSent is set, so a stop from here always needs a pause first.
				ProcessLifecycleOwner owner = (ProcessLifecycleOwner) target;
				ktchecks.ParameterChecks.checkNotNull(owner, "this$0");
				int resumed = owner.resumedCounter;
				androidx.lifecycle.LifecycleRegistry registry = owner.registry;
				if (resumed == 0) {
					owner.pauseSent = true;
					registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
				}
				if (owner.startedCounter == 0 && owner.pauseSent) {
					registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
					owner.stopSent = true;
				}
				return;
			}
			case 11: {
				activityhost.OneShotRunner runner = (activityhost.OneShotRunner) target;
				// The pending runnable runs at most once, since it is cleared after it runs. If it
				// throws, it stays set.
				Runnable runnable = runner.pending;
				if (runnable != null) {
					runnable.run();
					runner.pending = null;
				}
				return;
			}
			case 12:
				activityhost.ActivityTask.perform((activityhost.ActivityTask) target);
				return;
			case 13: {
				ReceiverRegistration registration = (ReceiverRegistration) target;
				((Context) registration.context).unregisterReceiver((receivers.AudioReceiver) registration.receiver);
				return;
			}
			case 14: {
				// A command goes to the player only while the receiver's state is enabled.
				receivers.AudioReceiver receiver = (receivers.AudioReceiver) target;
				if (receiver.state.enabled) {
					receiver.component.player.handleCommand(3, false);
				}
				return;
			}
			case 15:
				refreshCountry();
				return;
			case 16: {
				jobs.JobRunner jobRunner = (jobs.JobRunner) target;
				// getClass() throws a NullPointerException early if jobRunner is null. The
				// CallbackTask then runs on the runner's sequential executor.
				jobRunner.getClass();
				CallbackTask task = new CallbackTask(16, jobRunner);
				((concurrent.SequentialExecutor) jobRunner.executor).execute(task);
				return;
			}
			case 17:
				((s_2) target).e(false);
				return;
			case 18: {
				// Unless the manager is closed, this polls the reference queue until it is empty.
				// For each polled reference that has a known identifier, it drops the strong and
				// weak instances and sends removeStrongReference over the messenger. Finally it
				// posts cleanupTask again after cleanupIntervalMs.
				webview.InstanceManager manager = (webview.InstanceManager) target;
				if (manager.closed) {
					return;
				}
				while (true) {
					webview.InstanceReference reference = (webview.InstanceReference) manager.referenceQueue.poll();
					if (reference != null) {
						Map map = manager.referenceIds;
						if (map instanceof ktmarkers.MappedMarker) {
							CastChecks.throwCast(map, "kotlin.collections.MutableMap");
							throw null;
						}
						Long identifier = (Long) map.remove(reference);
						// A reference with no identifier in the map is skipped and nothing is
						// sent.
						if (identifier != null) {
							manager.strongInstances.remove(identifier);
							manager.weakInstances.remove(identifier);
							ApiRegistrar registrar = manager.registrar;
							webview.ReferenceRemoval ref = new webview.ReferenceRemoval(identifier);
							webview.InstanceManagerApi channel = (webview.InstanceManagerApi) registrar.instanceManagerApi;
							channels.ChannelCodec codec = (channels.ChannelCodec) webview.InstanceManagerApi.codecHolder.get();
							channels.ChannelMessenger messenger = channel.messenger;
							new Envelope(messenger,
									"dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
									codec, null, 7).send(interop.CallbackBridge.wrap(identifier), new CallbackTask(18, ref));
						}
					} else {
						manager.handler.postDelayed(manager.cleanupTask, manager.cleanupIntervalMs);
						return;
					}
				}
			}
			case 19: {
				PlayerInternals player = (PlayerInternals) target;
				player.getClass();
				// AudioManager.ERROR is stored as session id 0. The id is stored either way, but
				// the update is dispatched only while the handler's looper thread is alive.
				int audioSessionId = receivers.AudioServices.audioManager(player.context).generateAudioSessionId();
				Integer sessionId = audioSessionId == AudioManager.ERROR ? 0 : audioSessionId;
				AudioSessionState sessionState = player.audioSession;
				sessionState.sessionId = sessionId;
				media.SessionIdUpdate update = new media.SessionIdUpdate(sessionState, sessionId, 0);
				HandlerDispatcher dispatcher = (HandlerDispatcher) sessionState.dispatcher;
				if (dispatcher.handler.getLooper().getThread().isAlive()) {
					dispatcher.dispatch(update);
				}
				return;
			}
			case 20: {
				PlaybackEngine engine = (PlaybackEngine) target;
				analytics.EventCollector collector = engine.analytics;
				collector.sendEvent(collector.eventTime(), 1034, new analytics.EventAction(9));
				return;
			}
			case 21: {
				// The event is sent before the listeners are released, so the release comes after
				// it.
				analytics.EventCollector collector = (analytics.EventCollector) target;
				collector.sendEvent(collector.eventTime(), 1028, new analytics.EventAction(20));
				collector.listeners.release();
				return;
			}
			case 22: {
				analytics.ListenerAction action = new analytics.ListenerAction(13);
				((media.ListenerGroup) target).sendEvent(-1, action);
				return;
			}
			case 23: {
				audiosink.AudioTrackWriter writer = (audiosink.AudioTrackWriter) target;
				// Once pendingDurationUs reaches 300000 (300 ms in microseconds), the owner is
				// flagged for reset and the count starts again from zero; below that nothing
				// changes.
				if (writer.pendingDurationUs >= 300000L) {
					((SinkOwner) writer.listener.owner).needsReset = true;
					writer.pendingDurationUs = 0L;
				}
				return;
			}
			case 24:
				persistQueue();
				return;
			case 25: {
				messaging.IntentTask intentTask = (messaging.IntentTask) target;
				// Logs a warning and completes the intent's completion with null, so the
				// completion does not stay open after the long-running intent.
				Log.w("FirebaseMessaging", "Service took too long to process intent: " + intentTask.intent.getAction() + " finishing.");
				intentTask.completion.complete(null);
				return;
			}
			case 26:
				((PlaybackThread) target).quit();
				return;
			case 27:
				decrementCounter();
				return;
			default: {
				// Does nothing if the activity is finishing. On P and later it calls recreate()
				// directly. On older versions it tries a reflective path: O and O_MR1 need
				// relaunchMethod, every version needs one of the performStop helpers, and the
				// token and main thread must both be non-null. Any missing piece, or any throw,
				// falls back to recreate().
				Activity activity = (Activity) target;
				if (activity.isFinishing()) {
					return;
				}
				int sdk = Build.VERSION.SDK_INT;
				if (sdk >= Build.VERSION_CODES.P) {
					activity.recreate();
				} else {
					int needsRelaunch = (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1) ? 1 : 0;
					Method method = recreation.RecreateHelper.relaunchMethod;
					if (needsRelaunch == 0 || method != null) {
						if (recreation.RecreateHelper.performStopCompatMethod != null || recreation.RecreateHelper.performStopMethod != null) {
							try {
								Object token = recreation.RecreateHelper.tokenField.get(activity);
								if (token != null) {
									Object mainThread = recreation.RecreateHelper.mainThreadField.get(activity);
									if (mainThread != null) {
										Application application = activity.getApplication();
										recreation.RecreationCallbacks callbacks = new recreation.RecreationCallbacks(activity);
										// Callbacks are registered before the relaunch. The
										// finally block posts a second action for the application
										// and the callbacks whether or not the relaunch throws.
										application.registerActivityLifecycleCallbacks(callbacks);
										Handler handler = recreation.RecreateHelper.mainHandler;
										handler.post(new posting.PostedAction(20, callbacks, token, false));
										int relaunch = (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1) ? 1 : 0;
										try {
											if (relaunch != 0) {
												method.invoke(mainThread, token, null, null, 0, false, null, null, false, false);
											} else {
												activity.recreate();
											}
											// A successful relaunch returns here and skips the
											// fallback. A throw goes to the empty catch block, and
											// the fallback recreate() runs after it.
											return;
										} finally {
											handler.post(new posting.PostedAction(21, application, callbacks, false));
										}
									}
								}
							} catch (Throwable unused) {
							}
						}
					}
					// Reflective relaunch unavailable or failed: fall back to a plain recreate.
					activity.recreate();
				}
				return;
			}
		}
	}

	/**
	 * Fixes kind 9 for a map entry; the second parameter is not stored.
	 */
	public TaskRunner(Map.Entry entry, signals.Signal unused) {
		this.kind = 9;
		this.target = entry;
	}

	/**
	 * Fixes kind 20 for a playback engine; the int parameter is not stored.
	 */
	public TaskRunner(PlaybackEngine engine, int ignored) {
		this.kind = 20;
		this.target = engine;
	}
}
