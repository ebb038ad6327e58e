/*
 * Tracks Retrofit calls per observer so they can be cancelled as a group, and delivers their
 * results only to observers that are still alive. The public async and unbind methods, and the
 * package-level notifySuccess and notifyFailure, each start a LockedOperation thread that holds
 * one shared lock while it edits mObserversMapping. Listener callbacks are then posted to the main
 * looper. A call joins its observer's set when it is enqueued and leaves it when a notify
 * operation runs for it; an observer whose set becomes empty is dropped and stops watching its
 * lifecycle. init must run first, because every main-thread Handler is built from the stored
 * application context.
 */
package com.zalnevan.network.retrofit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.zalnevan.core.architecture.broadcast.BroadcastReceiverHelper;
import com.zalnevan.core.environment.Switchboard;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

import retrofit2.Call;

public class SHNetworkManager {

	private static final String                                    TAG               = "SHNetworkManager";

	// Map containing all observers and their calls
	private static final Map<SHNetworkObserverWrapper, Set<Call<?>>> mObserversMapping = new ConcurrentHashMap<SHNetworkObserverWrapper, Set<Call<?>>>();

	// ^^^ The ConcurrentHashMap works in an atomic way. The problem is that in
	// this case any kind of operation performed on the Set or any other
	// collection inside of it is never going to be synchronized. That's why
	// there's a lock to avoid having two threads accessing it at the same time.

	private static final Object                                    mObserversLock    = new Object();

	/**
	 * Set by init and used only to reach the main looper; async and the notify paths need it set
	 * first, or building their Handler throws a NullPointerException.
	 */
	private static Context                                         mApplicationContext;

	/**
	 * Perform an async call
	 * 
	 * @param observer Any object; if it is a lifecycle owner, it will be automatically unbound on its onDestroy,
	 *            cancelling running requests
	 * @param responseListener Listener that will be notified when the api responds
	 * @param call The target retrofit call to be enqueued
	 */
	public static <T> void async(final Object observer, final SHApiResponseListener<T> responseListener,
			final Call<T> call) {
		// Any null argument makes the request a silent no-op: nothing is enqueued and the listener
		// is never called.
		if (observer == null || responseListener == null || call == null) {
			return;
		}
		// The work runs on a new thread, so async returns before the call is tracked or enqueued.
		final LockedOperation lockedOperation = new LockedOperation() {

			@Override
			void perform() {
				// A new wrapper is made each time, but its equals and hashCode delegate to the
				// wrapped object, so repeated calls for the same observer share one map entry.
				startAsync(SHNetworkObserverWrapper.wrap(observer), responseListener, call);
			}
		};
		lockedOperation.start();
	}

    /**
     * Callers must hold mObserversLock, because the per-observer HashSet is not thread-safe.
     */
    private static <T> void asyncLocked(SHNetworkObserverWrapper observer,
            SHApiResponseListener<T> responseListener, Call<T> call) {
        if (!mObserversMapping.containsKey(observer)) {
            mObserversMapping.put(observer, new HashSet<Call<?>>());
        }
        mObserversMapping.get(observer).add(call);
        // The call is recorded before it is enqueued, under the lock, so a result that comes back
        // at once still finds it in the set: its notify operation has to wait for this lock.
        call.enqueue(new SHNetworkCallback<>(observer, responseListener));
        // Lifecycle observers must be added on the main thread, so registration is posted there
        // instead of running on this background thread.
        new android.os.Handler(mApplicationContext.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                observer.observeLifecycle();
            }
        });
    }

	/**
	 * Bridge to asyncLocked; the caller must already hold the lock, as the LockedOperation in
	 * async does.
	 */
	static void startAsync(SHNetworkObserverWrapper observer, SHApiResponseListener responseListener, Call call) {
		asyncLocked(observer, responseListener, call);
	}

	static void performNotifyFailure(Call call, SHNetworkCallback callback, SHApiErrorResponse apiErrorResponse,
			Response rawResponse) {
		notifyFailureLocked(call, callback, apiErrorResponse, rawResponse);
	}

	static void performNotifySuccess(Call call, SHNetworkCallback callback, Object apiResponse, Response rawResponse) {
		notifySuccessLocked(call, callback, apiResponse, rawResponse);
	}

	/**
	 * Bridge to unbindLocked; the caller must already hold the lock.
	 */
	static void performUnbind(SHNetworkObserverWrapper observer) {
		unbindLocked(observer);
	}

	/**
	 * Keeps the application context, registers the receiver for the unauthorized user broadcast and initializes the
	 * Retrofit services
	 * 
	 * @param context context whose application context is used
	 * @param receiver receiver for the unauthorized user broadcast
	 */
	public static void init(Context context, BroadcastReceiver receiver) {
		mApplicationContext = context.getApplicationContext();
		BroadcastReceiverHelper.registerForUserUnauthorizedBroadcast(mApplicationContext, receiver);
		RetrofitServices.init(mApplicationContext);
	}

	/**
	 * Like async, this returns at once; the bookkeeping and the posting of callbacks happen later
	 * on a locked background thread.
	 */
	static void notifyFailure(final Call call, final SHNetworkCallback callback,
			final SHApiErrorResponse apiErrorResponse, final Response rawResponse) {
		final LockedOperation lockedOperation = new LockedOperation() {

			@Override
			void perform() {
				performNotifyFailure(call, callback, apiErrorResponse, rawResponse);
			}
		};
		lockedOperation.start();
	}

	private static void notifyFailureLocked(final Call call, final SHNetworkCallback callback,
			final SHApiErrorResponse apiErrorResponse, final Response rawResponse) {
		// The call is forgotten before the cancel check, so cancelled calls leave the map too.
		removeCallback(callback, call);
		// A cancelled call, such as one cancelled by unbindLocked, produces no listener callbacks
		// at all.
		if (call.isCanceled()) {
			return;
		}
		// Callbacks run on the main thread, after this locked operation has released the lock.
		new android.os.Handler(mApplicationContext.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				final SHNetworkObserverWrapper observer = callback.getObserver();
				// Four callbacks fire in this order: onResponse with the raw response, onResponse
				// with no arguments, then onFailure with and without it. Each one checks the
				// lifecycle on its own, so if one callback leaves the owner destroyed, the later
				// ones are skipped.
				final LifecycleSafeOperation responseOperation = new LifecycleSafeOperation() {

					@Override
					void perform() {
						callback.getApiListener().onResponse(rawResponse);
					}
				};
				responseOperation.send(observer);

				final LifecycleSafeOperation noArgsResponseOperation = new LifecycleSafeOperation() {

					@Override
					void perform() {
						callback.getApiListener().onResponse();
					}
				};
				noArgsResponseOperation.send(observer);

				final LifecycleSafeOperation failureOperation = new LifecycleSafeOperation() {

					@Override
					void perform() {
						callback.getApiListener().onFailure(apiErrorResponse, rawResponse);
					}
				};
				failureOperation.send(observer);

				final LifecycleSafeOperation noArgsFailureOperation = new LifecycleSafeOperation() {

					@Override
					void perform() {
						callback.getApiListener().onFailure(apiErrorResponse);
					}
				};
				noArgsFailureOperation.send(observer);
			}
		});
	}

	static <T> void notifySuccess(final Call<T> call, final SHNetworkCallback<T> callback, final T apiResponse,
			final Response rawResponse) {
		final LockedOperation lockedOperation = new LockedOperation() {

			@Override
			void perform() {
				performNotifySuccess(call, callback, apiResponse, rawResponse);
			}
		};
		lockedOperation.start();
	}

	private static <T> void notifySuccessLocked(final Call<T> call, final SHNetworkCallback<T> callback,
			final T apiResponse, final Response rawResponse) {
		removeCallback(callback, call);
		if (call.isCanceled()) {
			if (Switchboard.getInstance().isDebugSwitchOn()) {
				// Logged only in debug mode; the URL comes from the raw response's request.
				Log.w(TAG, "Request cancelled, won't notify: " + rawResponse.request().url());
			}
			return;
		}
		new android.os.Handler(mApplicationContext.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				final SHNetworkObserverWrapper observer = callback.getObserver();
				// The same four-step order as the failure path: both onResponse variants, then
				// both onSuccess variants, each guarded on its own against a destroyed owner.
				final LifecycleSafeOperation responseOperation = new LifecycleSafeOperation() {

					@Override
					void perform() {
						callback.getApiListener().onResponse(rawResponse);
					}
				};
				responseOperation.send(observer);

				final LifecycleSafeOperation noArgsResponseOperation = new LifecycleSafeOperation() {

					@Override
					void perform() {
						callback.getApiListener().onResponse();
					}
				};
				noArgsResponseOperation.send(observer);

				final LifecycleSafeOperation successOperation = new LifecycleSafeOperation() {

					@Override
					void perform() {
						callback.getApiListener().onSuccess(apiResponse, rawResponse);
					}
				};
				successOperation.send(observer);

				final LifecycleSafeOperation noArgsSuccessOperation = new LifecycleSafeOperation() {

					@Override
					void perform() {
						callback.getApiListener().onSuccess(apiResponse);
					}
				};
				noArgsSuccessOperation.send(observer);
			}
		});
	}

	/**
	 * Runs under the lock. If the observer's set is empty or missing after the removal, the entry
	 * is dropped and lifecycle observation is stopped on the main thread, where it was started.
	 */
	private static void removeCallback(SHNetworkCallback callback, Call call) {
		SHNetworkObserverWrapper observer = callback.getObserver();
		if (mObserversMapping.containsKey(observer)) {
			mObserversMapping.get(observer).remove(call);
		}
		if (mObserversMapping.get(observer) == null || mObserversMapping.get(observer).isEmpty()) {
			mObserversMapping.remove(observer);
			new android.os.Handler(mApplicationContext.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					observer.stopObservingLifecycle();
				}
			});
		}
	}

	/**
	 * Unbind observer, cancel possible calls
	 * 
	 * @param observer to unregister
	 */
	public static void unbind(Object observer) {
		if (observer == null) {
			return;
		}
		final Object target = observer;
		final LockedOperation lockedOperation = new LockedOperation() {

			@Override
			void perform() {
				// Wrapping again finds the entry created by async, because wrapper equality is
				// based on the wrapped object.
				performUnbind(SHNetworkObserverWrapper.wrap(target));
			}
		};
		lockedOperation.start();
	}

	/**
	 * Cancels every tracked call that is not yet cancelled, then drops the entry; an observer with
	 * no entry is ignored. If those calls are later reported through a notify operation, their
	 * isCanceled check keeps them silent.
	 */
	private static void unbindLocked(SHNetworkObserverWrapper observer) {
		if (Switchboard.getInstance().isDebugSwitchOn()) {
			Log.d(TAG, "Unbinding observer: " + observer.getClass().getSimpleName());
		}
		if (!mObserversMapping.containsKey(observer)) {
			return;
		}
		Set<Call<?>> calls = mObserversMapping.get(observer);
		Iterator<Call<?>> iterator = calls.iterator();
		while (iterator.hasNext()) {
			Call call = iterator.next();
			if (!call.isCanceled()) {
                call.cancel();
			}
			// Removing through the iterator keeps the loop valid while the set is emptied.
			iterator.remove();
		}
		mObserversMapping.remove(observer);
	}

	/**
	 * Takes an existing wrapper, such as the one passed from
	 * SHNetworkObserverWrapper.onObserverDestroyed, and unbinds it without wrapping it again.
	 */
	static void unbindWrapper(final SHNetworkObserverWrapper observerWrapper) {
		if (observerWrapper == null) {
			return;
		}
		final LockedOperation lockedOperation = new LockedOperation() {

			@Override
			void perform() {
				performUnbind(observerWrapper);
			}
		};
		lockedOperation.start();
	}

	/**
	 * Each instance is a one-shot thread: start runs perform on a new thread while holding
	 * mObserversLock, so edits to the map never overlap. Operations started one after another may
	 * still take the lock in any order.
	 */
	private static abstract class LockedOperation extends Thread {

		abstract void perform();

		@Override
		public final void run() {
			synchronized (SHNetworkManager.getObserversLock()) {
				perform();
			}
		}
	}

	private static abstract class LifecycleSafeOperation {

		abstract void perform();

		public final void send(SHNetworkObserverWrapper observer) {
			// An observer that is not a LifecycleOwner always receives the callback; a
			// LifecycleOwner receives it unless it is already DESTROYED at that moment.
			final boolean isAlreadyDestroyed = observer.get() instanceof LifecycleOwner
					&& ((LifecycleOwner) observer.get()).getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
			if (!isAlreadyDestroyed) {
				perform();
			}
		}
	}

	/**
	 * @return the observers lock instance
	 */
	static Object getObserversLock() {
		return mObserversLock;
	}
}
