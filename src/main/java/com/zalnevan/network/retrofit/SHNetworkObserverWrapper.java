package com.zalnevan.network.retrofit;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zalnevan.core.environment.Switchboard;

/**
 * This class is used to wrap observers and register as a lifecycle observer of the actual lifecycle owner. Once the
 * actual lifecycle owner is destroyed this class notifies {@link SHNetworkManager} in order to unbind and cancel
 * requests pending
 */
final class SHNetworkObserverWrapper implements LifecycleEventObserver {

	// The wrapped observer
	private final Object mObserver;

	/**
	 * Constructs a new instance of {@link SHNetworkObserverWrapper}
	 * 
	 * @param observer to be wrapped, it can be any kind of object
	 */
	private SHNetworkObserverWrapper(Object observer) {
		mObserver = observer;
	}

	/**
	 * @param observer to be wrapped, it can be any kind of object
	 * @return {@link SHNetworkObserverWrapper} instance
	 */
	public static SHNetworkObserverWrapper wrap(Object observer) {
		// Each call creates a new instance. Identity comes from equals and hashCode, not from
		// reusing instances.
		return new SHNetworkObserverWrapper(observer);
	}

	@Override
	public boolean equals(Object anotherObject) {
		if (anotherObject == null) {
			return false;
		}
		if (anotherObject instanceof SHNetworkObserverWrapper) {
			// Equality is delegated to the wrapped object, so two wrappers of the same observer
			// are interchangeable map keys. SHNetworkManager rejects a null observer before
			// wrapping.
			return mObserver.equals(((SHNetworkObserverWrapper) anotherObject).get());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return mObserver.hashCode();
	}

	/**
	 * @return the wrapped observer
	 */
	Object get() {
		return mObserver;
	}

	/**
	 * Observe lifecycle changes of the wrapped lifecycle owner (IF it is an instance of a lifecycle owner). Once the
	 * observed lifecycle owner changes to DESTROYED state, it will unbind and cancel requests pending
	 * @return true if this class started observing the lifecycle owner, false otherwise
	 */
	boolean observeLifecycle() {
		// Must run on the main thread, because Lifecycle.addObserver requires it.
		if (mObserver instanceof LifecycleOwner) {
			((LifecycleOwner) mObserver).getLifecycle().addObserver(this);
			return true;
		}
		return false;
	}

	void onObserverDestroyed() {
		if (mObserver instanceof LifecycleOwner) {
			// Unbind without waiting for an explicit SHNetworkManager#unbind call
			if (Switchboard.getInstance().isDebugSwitchOn()) {
				Log.d(SHNetworkObserverWrapper.class.getSimpleName(), "Lifecycle owner was destroyed, will unbind: "
						+ ((LifecycleOwner) mObserver).getClass().getSimpleName());
			}
			// Observation stops first. unbindWrapper only starts a thread, so the calls are
			// cancelled after this method returns.
			stopObservingLifecycle();
			SHNetworkManager.unbindWrapper(this);
		}
	}

	@Override
	public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
		switch (event) {
			case ON_DESTROY:
				onObserverDestroyed();
				break;
			default:
				break;
		}
	}

	/**
	 * Stop observing lifecycle changes of the wrapped lifecycle owner (IF it is an instance of a lifecycle owner)
	 *
	 * @return true if this class stopped observing the lifecycle owner, false otherwise
	 */
	boolean stopObservingLifecycle() {
		if (mObserver instanceof LifecycleOwner) {
			((LifecycleOwner) mObserver).getLifecycle().removeObserver(this);
			return true;
		}
		return false;
	}
}
