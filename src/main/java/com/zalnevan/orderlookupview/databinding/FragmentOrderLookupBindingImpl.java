/*
 * Binds an OrderLookupViewModel to fragment_order_lookup by passing the value of the model's
 * isLoading LiveData to goneUnless for progressBar. Changes are recorded as bits in mDirtyFlags
 * under the object's lock: 0x1 means isLoading changed, 0x2 means the view model was replaced and
 * 0x4 means full invalidation. requestRebind then schedules executeBindings, which takes and
 * clears the bits, reads isLoading again and registers it as local field 0. The constructor calls
 * invalidateAll, so a first pass is requested.
 */
package com.zalnevan.orderlookupview.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalnevan.feature.orderlookup.view.OrderLookupViewModel;
import com.zalnevan.orderlookupview.BR;
import com.zalnevan.orderlookupview.R;

public class FragmentOrderLookupBindingImpl extends FragmentOrderLookupBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Local view indices are 0 for the root, 1 for progressBar and 2 for logo, which is why
    // mapBindings below gets 3 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progressBar, 1);
    sViewsWithIds.put(R.id.logo, 2);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  // dirty flag
  private long mDirtyFlags = -1;

  public FragmentOrderLookupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentOrderLookupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[2]
        , (android.view.View) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // By this point the mapper has already read the root's layout tag.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns the value instead of ORing it, and 0x4 lies inside the 0x7 mask, so the
        // next executeBindings redoes every binding.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Stays true until executeBindings has copied the flags and set them to zero.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // The cast throws ClassCastException if a non-null value is not an OrderLookupViewModel.
    if (BR.viewModel == variableId) {
      setViewModel((OrderLookupViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable OrderLookupViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Slot 0 is the isLoading LiveData registered in executeBindings; other slots return false.
      case 0 :
        return onChangeViewModelIsLoading((MutableLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsLoading(MutableLiveData ViewModelIsLoading, int fieldId) {
    // Other field ids return false and leave the flags unchanged.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so changes that arrive during this pass
      // set fresh bits for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
      com.zalnevan.feature.orderlookup.view.OrderLookupViewModel viewModel = mViewModel;
      boolean isLoading = false;
      LiveData<Boolean> viewModelIsLoading = null;

      // Any of the three bits enters this block. For example, flags of 0x2 after
      // setViewModel(null) leave viewModelIsLoading null, so goneUnless receives false.
      if ((dirtyFlags & 0x7L) != 0) {

        if(viewModel != null) {
            // read viewModel.isLoading
            viewModelIsLoading = viewModel.isLoading();
        }
        // This runs even when the value is null, so slot 0 follows whichever LiveData the current
        // model supplies, or none.
        updateLiveDataRegistration(0, viewModelIsLoading);


        if(viewModelIsLoading != null) {
            // read viewModel.isLoading.getValue()
            isLoading = ViewDataBinding.safeUnbox(viewModelIsLoading.getValue());
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
        // This uses the same mask as above, so goneUnless runs on every pass in which any bit was
        // set.
        com.zalnevan.databinding.adapter.ViewBindingAdapterKt.goneUnless(this.progressBar, isLoading);
    }
  }
}
