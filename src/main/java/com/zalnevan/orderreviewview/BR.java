package com.zalnevan.orderreviewview;

/**
 * Generated class that holds View specific binding constants
 */
public class BR {
  /**
   * Constant value: 0
   */
  public static final int _all = 0;

  /**
   * Constant value: 1
   */
  public static final int addonItem = 1;

  /**
   * Constant value: 2
   */
  public static final int cartItem = 2;

  /**
   * Constant value: 3
   */
  public static final int cartViewModel = 3;

  /**
   * Constant value: 4
   */
  public static final int confirmedPassword = 4;

  /**
   * Constant value: 5
   */
  public static final int fbViewModel = 5;

  /**
   * Constant value: 6
   */
  public static final int googleViewModel = 6;

  /**
   * Constant value: 7
   */
  public static final int item = 7;

  /**
   * Constant value: 8
   */
  public static final int movementMethod = 8;

  /**
   * Constant value: 9
   */
  public static final int navViewModel = 9;

  /**
   * Constant value: 10
   */
  public static final int orderSuccessViewModel = 10;

  /**
   * Constant value: 11
   */
  public static final int password = 11;

  /**
   * Constant value: 12
   */
  public static final int phoneNumber = 12;

  /**
   * Constant value: 13
   */
  public static final int position = 13;

  /**
   * Constant value: 14
   */
  public static final int regionItem = 14;

  /**
   * Constant value: 15
   */
  public static final int replacementListing = 15;

  /**
   * Constant value: 16
   */
  public static final int replacementListingsViewModel = 16;

  /**
   * Constant value: 17
   */
  public static final int shoppingCartItem = 17;

  /**
   * Constant value: 18
   */
  public static final int unavailableItem = 18;

  /**
   * Constant value: 19
   */
  public static final int username = 19;

  /**
   * Constant value: 20
   */
  public static final int verificationCode = 20;

  /**
   * Constant value: 21
   */
  public static final int viewModel = 21;
}
