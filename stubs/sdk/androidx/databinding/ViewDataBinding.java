// Stand-in for the Data Binding runtime (androidx.databinding:databinding-runtime), which no registry serves here.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the generated bindings. The generated subclass finds its views with {@link #mapBindings}, keeps
 * dirty flags, and writes the views in {@link #executeBindings()}; this class schedules that work on the main
 * thread and watches the Observables and LiveData the bindings read (the "local fields"), asking the subclass
 * through {@link #onFieldChange} whether a change needs a rebind.
 */
public abstract class ViewDataBinding extends BaseObservable {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final Map<View, ViewDataBinding> sRootBindings = new WeakHashMap<>();
    private static Handler sMainHandler;

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private final FieldListener[] mLocalFieldObservers;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private boolean mInLiveDataRegisterObserver;
    private LifecycleOwner mLifecycleOwner;
    private LifecycleEventObserver mOnStartListener;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        mLocalFieldObservers = new FieldListener[localFieldCount];
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return mRoot;
    }

    /** Marks every expression dirty and schedules a rebind. */
    public abstract void invalidateAll();

    /** Whether there are changes that {@link #executePendingBindings()} would write to the views. */
    public abstract boolean hasPendingBindings();

    /** Sets the variable with BR id {@code variableId}; false if this layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Writes the dirty expressions to the views. */
    protected abstract void executeBindings();

    /** Told that local field {@code localFieldId} ({@code object}) changed property {@code fieldId}. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Writes pending changes to the views now, rather than on the next main-thread turn. */
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /**
     * Schedules {@link #executePendingBindings()} on the main thread. With a lifecycle owner that isn't started
     * yet, the bindings run when it starts.
     */
    protected void requestRebind() {
        if (mLifecycleOwner != null
                && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mainHandler().post(mRebindRunnable);
    }

    /** The lifecycle owner whose lifecycle bounds the LiveData observation, or null. */
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * Sets the owner used to observe the LiveData the bindings read; without one, LiveData is not observed.
     * Bindings held back while the owner was stopped run when it starts.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                final WeakReference<ViewDataBinding> self = new WeakReference<>(this);
                mOnStartListener = (source, event) -> {
                    ViewDataBinding binding = self.get();
                    if (binding != null && event == Lifecycle.Event.ON_START) {
                        binding.executePendingBindings();
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
        for (FieldListener listener : mLocalFieldObservers) {
            if (listener != null) {
                listener.setLifecycleOwner(lifecycleOwner);
            }
        }
    }

    /** Watches {@code observable} as local field {@code localFieldId}, in place of what it watched before. */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return updateRegistration(localFieldId, observable, ObservableListener.KIND);
    }

    /** Watches {@code observable} as local field {@code localFieldId}, in place of what it watched before. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        mInLiveDataRegisterObserver = true;
        try {
            return updateRegistration(localFieldId, observable, LiveDataListener.KIND);
        } finally {
            mInLiveDataRegisterObserver = false;
        }
    }

    private boolean updateRegistration(int localFieldId, Object observable, int kind) {
        FieldListener listener = mLocalFieldObservers[localFieldId];
        if (listener != null && listener.getTarget() == observable) {
            return false;
        }
        if (listener != null) {
            listener.setTarget(null);
        }
        if (observable == null) {
            mLocalFieldObservers[localFieldId] = null;
            return listener != null;
        }
        if (listener == null || listener.kind() != kind) {
            listener = kind == LiveDataListener.KIND
                    ? new LiveDataListener(this, localFieldId) : new ObservableListener(this, localFieldId);
            listener.setLifecycleOwner(mLifecycleOwner);
            mLocalFieldObservers[localFieldId] = listener;
        }
        listener.setTarget(observable);
        return true;
    }

    private void handleFieldChange(int localFieldId, Object field, int fieldId) {
        // LiveData hands its current value to a new observer; the bindings read that value themselves.
        if (mInLiveDataRegisterObserver) {
            return;
        }
        if (onFieldChange(localFieldId, field, fieldId)) {
            requestRebind();
        }
    }

    /** Records this binding as the one of {@code view}, the root of its layout. */
    protected void setRootTag(View view) {
        synchronized (sRootBindings) {
            sRootBindings.put(view, this);
        }
    }

    static ViewDataBinding getBinding(View view) {
        synchronized (sRootBindings) {
            return view == null ? null : sRootBindings.get(view);
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static <T extends ViewDataBinding> T bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Collects the views of a layout into an array of {@code numBindings} slots: the root tagged
     * "layout/name_N" goes to slot N, a view tagged "binding_N" to slot N, and an untagged view whose id
     * {@code viewsWithIds} lists to the slot it gives.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        boolean isBound = false;
        Object tagObject = view.getTag();
        if (tagObject instanceof String) {
            String tag = (String) tagObject;
            int index = -1;
            if (isRoot && tag.startsWith("layout")) {
                index = parseIndex(tag, tag.lastIndexOf('_') + 1);
            } else if (tag.startsWith(BINDING_TAG_PREFIX)) {
                index = parseIndex(tag, BINDING_TAG_PREFIX.length());
            }
            if (index >= 0) {
                isBound = true;
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
            }
        }
        if (!isBound) {
            int id = view.getId();
            if (id != View.NO_ID && viewsWithIds != null) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0 && bindings[index] == null) {
                    bindings[index] = view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String tag, int start) {
        if (start <= 0 || start >= tag.length()) {
            return -1;
        }
        for (int i = start; i < tag.length(); i++) {
            if (!Character.isDigit(tag.charAt(i))) {
                return -1;
            }
        }
        return Integer.parseInt(tag.substring(start));
    }

    /** The value, or false for null. */
    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }

    /** The value, or 0 for null. */
    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    /** The element at {@code index}, or null when the list is null or too short. */
    protected static <T> T getFromList(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * The included layouts of a layout (their slots and layout ids); none of the committed bindings has any,
     * so they pass null.
     */
    public static class IncludedLayouts {
    }

    /** Watches one local field for its binding; holds the binding weakly so a watched model doesn't keep it. */
    private abstract static class FieldListener {
        private final WeakReference<ViewDataBinding> mBinding;
        protected final int mLocalFieldId;
        protected Object mTarget;

        FieldListener(ViewDataBinding binding, int localFieldId) {
            mBinding = new WeakReference<>(binding);
            mLocalFieldId = localFieldId;
        }

        abstract int kind();

        Object getTarget() {
            return mTarget;
        }

        void setTarget(Object target) {
            if (mTarget != null) {
                removeListener(mTarget);
            }
            mTarget = target;
            if (target != null) {
                addListener(target);
            }
        }

        abstract void addListener(Object target);

        abstract void removeListener(Object target);

        void setLifecycleOwner(LifecycleOwner owner) {
        }

        void changed(Object target, int fieldId) {
            ViewDataBinding binding = mBinding.get();
            if (binding == null) {
                setTarget(null);
            } else if (target == mTarget) {
                binding.handleFieldChange(mLocalFieldId, target, fieldId);
            }
        }
    }

    private static final class ObservableListener extends FieldListener {
        static final int KIND = 1;
        private final Observable.OnPropertyChangedCallback mCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changed(sender, propertyId);
            }
        };

        ObservableListener(ViewDataBinding binding, int localFieldId) {
            super(binding, localFieldId);
        }

        @Override
        int kind() {
            return KIND;
        }

        @Override
        void addListener(Object target) {
            ((Observable) target).addOnPropertyChangedCallback(mCallback);
        }

        @Override
        void removeListener(Object target) {
            ((Observable) target).removeOnPropertyChangedCallback(mCallback);
        }
    }

    /** Observes a LiveData for as long as the binding's lifecycle owner lives; a new value is field id 0. */
    private static final class LiveDataListener extends FieldListener implements Observer<Object> {
        static final int KIND = 2;
        private LifecycleOwner mOwner;

        LiveDataListener(ViewDataBinding binding, int localFieldId) {
            super(binding, localFieldId);
        }

        @Override
        int kind() {
            return KIND;
        }

        @Override
        void addListener(Object target) {
            if (mOwner != null) {
                ((LiveData<?>) target).observe(mOwner, this);
            }
        }

        @Override
        void removeListener(Object target) {
            ((LiveData<?>) target).removeObserver(this);
        }

        @Override
        void setLifecycleOwner(LifecycleOwner owner) {
            if (mTarget != null) {
                removeListener(mTarget);
            }
            mOwner = owner;
            if (mTarget != null) {
                addListener(mTarget);
            }
        }

        @Override
        public void onChanged(Object value) {
            changed(mTarget, 0);
        }
    }
}
