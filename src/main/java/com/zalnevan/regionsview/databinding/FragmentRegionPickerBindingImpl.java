/*
 * Concrete binding for the region picker layout. The constructor collects the layout's views,
 * wires one click callback and marks everything dirty so the first rebind runs. mDirtyFlags
 * records pending work: bit 0x1 for a new view model and bit 0x2 for the full refresh set by
 * invalidateAll. executeBindings takes and clears the flags under lock, then attaches the close
 * button listener only when 0x2 is set. Clicks reach _internalCallbackOnClick, which forwards to
 * the current view model's onCloseButtonClicked.
 */
package com.zalnevan.regionsview.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.regionsview.BR;
import com.zalnevan.regionsview.R;

public class FragmentRegionPickerBindingImpl extends FragmentRegionPickerBinding implements com.zalnevan.regionsview.generated.callback.OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps view ids to slots in the bindings array; slots 0 and 1 hold the root and the close
    // button, whose tags are cleared after mapping.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_tv, 2);
    sViewsWithIds.put(R.id.search_input, 3);
    sViewsWithIds.put(R.id.region_rv, 4);
  }


  private final ConstraintLayout mboundView0;

  private final View.OnClickListener mCallback2;

  private long mDirtyFlags = -1L;

  public FragmentRegionPickerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 is the number of slots, 0 through 4, that mapBindings fills.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentRegionPickerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (com.google.android.material.textfield.TextInputEditText) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.closeBtn.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback2 = new com.zalnevan.regionsview.generated.callback.OnClickListener(this, 1);
    // Sets flag 0x2 so the first executeBindings attaches the click listener.
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This is an assignment, not an OR, so a pending 0x1 bit is dropped; executeBindings tests
      // only 0x2.
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.viewModel (21) is accepted; any other id returns false and changes nothing.
    if (BR.viewModel == variableId) {
      setViewModel((com.zalnevan.library.regions.view.RegionPickerViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.zalnevan.library.regions.view.RegionPickerViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // executeBindings never tests 0x1, so a new view model causes a rebind but changes no view;
      // the click handler reads mViewModel when the click happens instead.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
    com.zalnevan.library.regions.view.RegionPickerViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    viewModelJavaLangObjectNull = (viewModel) != (null);
    // A click that arrives while no view model is set is ignored.
    if (viewModelJavaLangObjectNull) {


      viewModel.onCloseButtonClicked();
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only a full invalidation attaches the listener again; setViewModel alone sets 0x1 and skips
    // this block.
    if ((dirtyFlags & 0x2L) != 0) {

      this.closeBtn.setOnClickListener(mCallback2);
    }
  }
}
