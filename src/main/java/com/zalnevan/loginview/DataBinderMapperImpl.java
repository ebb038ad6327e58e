/*
 * Turns the inflated root view of one of seven login-module layouts into its generated binding
 * object. A static table maps each R.layout id to a local index from 1 to 7. getDataBinder
 * switches on that index and checks the view's tag string before constructing the binding, and
 * getLayoutId maps a tag back to its layout id. Two nested holders supply the tag and
 * property-name tables, and collectDependencies lists the mappers of three other modules.
 */
package com.zalnevan.loginview;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.loginview.databinding.FragmentConnectToSocialBindingImpl;
import com.zalnevan.loginview.databinding.FragmentForgetPasswordBindingImpl;
import com.zalnevan.loginview.databinding.FragmentMfaBindingImpl;
import com.zalnevan.loginview.databinding.FragmentSetUpPasswordBindingImpl;
import com.zalnevan.loginview.databinding.FragmentSignInBindingImpl;
import com.zalnevan.loginview.databinding.FragmentSignUpBindingImpl;
import com.zalnevan.loginview.databinding.ItemVerificationOptionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 so that 0, which SparseIntArray.get returns for a missing key, can
   * mean the layout is not one of this module's.
   */
  private static final int LAYOUT_FRAGMENTCONNECTTOSOCIAL = 1;

  private static final int LAYOUT_FRAGMENTFORGETPASSWORD = 2;

  private static final int LAYOUT_FRAGMENTMFA = 3;

  private static final int LAYOUT_FRAGMENTSETUPPASSWORD = 4;

  private static final int LAYOUT_FRAGMENTSIGNIN = 5;

  private static final int LAYOUT_FRAGMENTSIGNUP = 6;

  private static final int LAYOUT_ITEMVERIFICATIONOPTION = 7;

  /**
   * Capacity 7 matches the seven entries below; each R.layout id maps to one local index, filled
   * once when the class loads.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connect_to_social, LAYOUT_FRAGMENTCONNECTTOSOCIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forget_password, LAYOUT_FRAGMENTFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mfa, LAYOUT_FRAGMENTMFA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_set_up_password, LAYOUT_FRAGMENTSETUPPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in, LAYOUT_FRAGMENTSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_up, LAYOUT_FRAGMENTSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_verification_option, LAYOUT_ITEMVERIFICATIONOPTION);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: passing R.layout.fragment_mfa yields 3, while any layout id not registered above
    // yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag on the root view records which layout variant was inflated, so a view without one
      // is rejected with RuntimeException before any binding is built.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCONNECTTOSOCIAL: {
          // Each layout here has only the _0 tag variant; a view with any other tag for a known
          // layout raises IllegalArgumentException rather than returning null.
          if("layout/fragment_connect_to_social_0".equals(tag)) {
            return new FragmentConnectToSocialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connect_to_social is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORGETPASSWORD: {
          if("layout/fragment_forget_password_0".equals(tag)) {
            return new FragmentForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMFA: {
          if("layout/fragment_mfa_0".equals(tag)) {
            return new FragmentMfaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mfa is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETUPPASSWORD: {
          if("layout/fragment_set_up_password_0".equals(tag)) {
            return new FragmentSetUpPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_up_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNIN: {
          if("layout/fragment_sign_in_0".equals(tag)) {
            return new FragmentSignInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUP: {
          if("layout/fragment_sign_up_0".equals(tag)) {
            return new FragmentSignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_up is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVERIFICATIONOPTION: {
          if("layout/item_verification_option_0".equals(tag)) {
            return new ItemVerificationOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_verification_option is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the table, since every known case either returns a
    // binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Handles several root views at once: a null or empty array returns null, and otherwise only
    // the first view's tag is examined.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout the first view must carry a tag, else RuntimeException; with a tag
    // present, no binding is built and the method still returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the table above, from tag string to R.layout id; both a null tag and an unknown
    // tag give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // Uses this class's own numbering in InnerBrLookup, so 6 gives "password"; an unregistered id
    // gets null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localizedId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A fresh list of three new mapper instances is built on each call, covering the base adapters
    // library and two other app modules.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zalnevan.databinding.DataBinderMapperImpl());
    result.add(new com.zalnevan.regionsview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping these tables in nested static classes means each is filled only when first used, at
   * the first convertBrIdToString or getLayoutId call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "confirmedPassword");
      sKeys.put(2, "fbViewModel");
      sKeys.put(3, "googleViewModel");
      sKeys.put(4, "movementMethod");
      sKeys.put(5, "navViewModel");
      sKeys.put(6, "password");
      sKeys.put(7, "phoneNumber");
      sKeys.put(8, "position");
      sKeys.put(9, "regionItem");
      sKeys.put(10, "username");
      sKeys.put(11, "verificationCode");
      sKeys.put(12, "viewModel");
    }
  }

  /**
   * Keys are the same tag strings checked in getDataBinder, so a tag accepted there resolves here
   * to the matching layout id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/fragment_connect_to_social_0", com.zalnevan.loginview.R.layout.fragment_connect_to_social);
      sKeys.put("layout/fragment_forget_password_0", com.zalnevan.loginview.R.layout.fragment_forget_password);
      sKeys.put("layout/fragment_mfa_0", com.zalnevan.loginview.R.layout.fragment_mfa);
      sKeys.put("layout/fragment_set_up_password_0", com.zalnevan.loginview.R.layout.fragment_set_up_password);
      sKeys.put("layout/fragment_sign_in_0", com.zalnevan.loginview.R.layout.fragment_sign_in);
      sKeys.put("layout/fragment_sign_up_0", com.zalnevan.loginview.R.layout.fragment_sign_up);
      sKeys.put("layout/item_verification_option_0", com.zalnevan.loginview.R.layout.item_verification_option);
    }
  }
}
