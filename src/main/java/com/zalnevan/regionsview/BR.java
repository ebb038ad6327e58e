/*
 * Gives each bindable variable name a fixed integer id, which bindings use to say which variable
 * is being set or has changed. The ids run from 0 to 21, with names after _all in alphabetical
 * order.
 */
package com.zalnevan.regionsview;

public class BR {
  /**
   * _all takes 0, so every named variable starts at 1.
   */
  public static final int _all = 0;

  public static final int addonItem = 1;

  public static final int cartItem = 2;

  public static final int cartViewModel = 3;

  public static final int confirmedPassword = 4;

  public static final int fbViewModel = 5;

  public static final int googleViewModel = 6;

  public static final int item = 7;

  public static final int movementMethod = 8;

  public static final int navViewModel = 9;

  public static final int orderSuccessViewModel = 10;

  public static final int password = 11;

  public static final int phoneNumber = 12;

  public static final int position = 13;

  public static final int regionItem = 14;

  public static final int replacementListing = 15;

  public static final int replacementListingsViewModel = 16;

  public static final int shoppingCartItem = 17;

  public static final int unavailableItem = 18;

  public static final int username = 19;

  public static final int verificationCode = 20;

  public static final int viewModel = 21;
}
