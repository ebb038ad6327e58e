/*
 * Builds a fixed catalogue of named, typed keys for device data: telephony values, sensor and
 * display readings, locations, malware results, log streams and device identifiers. Each key is a
 * DataIdentifier that pairs a snake_case name with a Kotlin KType made by Reflection. The outer
 * class's static block creates its keys and appends each one to the shared allFields list. The
 * nested LogStreamFields and IdentifierFields do the same from their own static blocks when first
 * touched, reaching the list through getAllFields. Most accessors run remainder checks on their
 * class's public static counters, rewrite them when a check fails, and then return the stored key.
 */
package app.diagnostics;

import app.telemetry.AccelerometerModel;
import app.telemetry.DataIdentifier;
import app.telemetry.DisplayInfo;

import android.location.Location;

import com.belnevio.MalwareLog;
import com.belnevio.sse.models.AccelerometerData;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

import kotlinx.serialization.json.JsonArray;

/**
 * Used as a singleton through instance; the keys are static, so each accessor returns the same
 * object whichever instance calls it.
 */
public final class InfoSources {
  // Counters read and rewritten by the checks in the accessors
  public static int guardValue;
  /**
   * Set to 1 in the static block; with guardModulus at 2, a value times itself plus this step is a
   * product of consecutive integers, hence even, so the remainder is 0.
   */
  public static int guardStep;
  /**
   * Set to 2 in the static block; checks that call modulusConstant() instead get the same 2 only
   * while this field keeps its starting value.
   */
  public static int guardModulus;
  /**
   * Not assigned in the static block, so it starts at Java's default 0, the remainder every check
   * produces with the starting step and modulus; failed checks overwrite it.
   */
  public static int guardExpected;

  /**
   * Created in the static block; the nested classes read it at the start of their own
   * initialisation, which makes this class finish initialising first.
   */
  public static final InfoSources instance;

  /**
   * Shared growable list of every key created; its initialiser runs before the static blocks below
   * because static initialisers run in source order.
   */
  private static final List<DataIdentifier> allFields = new ArrayList<>();

  private InfoSources() {
  }

  /**
   * Fixed counterparts of the starting counters, modulus 2, expected 0 and step 1, which some
   * checks use in place of the fields.
   */
  public static int modulusConstant() {
    return 2;
  }

  public static int expectedConstant() {
    return 0;
  }

  public static int stepConstant() {
    return 1;
  }

  /**
   * Written into the counters by many failed checks; 78 is even, so (78+1)*78 = 6162 leaves
   * remainder 0 modulo 2.
   */
  public static int resetValue() {
    return 78;
  }

  /**
   * Returns the live list, not a copy, so the nested static blocks append through it; with
   * guardValue 61, (1+61)*61 = 3782 gives remainder 0, equal to guardExpected 0, so nothing is
   * written.
   */
  public static final List getAllFields() {
    List fields = allFields;
    int value = guardValue;
    if ((guardStep + value) * value % guardModulus != guardExpected) {
      guardValue = 86;
      guardExpected = 7;
    }
    return fields;
  }

  // Telephony
  private static final DataIdentifier telephoneNumbers;
  /**
   * Typed as nullable Integer in the static block, as are the local area code, cell tower
   * coordinate and phone count keys.
   */
  private static final DataIdentifier cellTowerId;
  private static final DataIdentifier localAreaCode;
  private static final DataIdentifier mobileCountryCode;
  private static final DataIdentifier isoCountryCode;
  private static final DataIdentifier mobileNetworkCode;
  private static final DataIdentifier cellTowerLongitude;
  private static final DataIdentifier cellTowerLatitude;
  private static final DataIdentifier subscriberId;
  private static final DataIdentifier networkType;
  private static final DataIdentifier phoneType;
  private static final DataIdentifier simState;
  private static final DataIdentifier networkName;
  private static final DataIdentifier groupIdentifierLevel1;
  private static final DataIdentifier mmsUserAgentProfile;
  private static final DataIdentifier mmsUserAgent;
  private static final DataIdentifier networkCountryIso;
  private static final DataIdentifier phoneCount;
  /**
   * This key and the five flag keys after it are typed as nullable Boolean.
   */
  private static final DataIdentifier hasIccCard;
  private static final DataIdentifier hearingAidCompatible;
  private static final DataIdentifier isNetworkRoaming;
  private static final DataIdentifier isSmsCapable;
  private static final DataIdentifier isTtyModeSupported;
  private static final DataIdentifier isVoiceCapable;
  private static final DataIdentifier isWorldPhone;

  /**
   * The outer check compares with 0 rather than guardExpected; the inner one tests the same
   * product modulo modulusConstant(), and a failed outer check always ends with guardValue 78 and
   * guardExpected 2.
   */
  public final DataIdentifier getTelephoneNumbers() {
    int value = guardValue;
    int step = guardStep;
    if ((value + step) * value % guardModulus != 0) {
      if (value * (step + value) % modulusConstant() != 0) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      guardValue = resetValue();
      guardExpected = 2;
    }
    return telephoneNumbers;
  }

  /**
   * The outer check uses modulusConstant() and the inner one adds stepConstant() to a fresh read
   * of guardValue; a failed outer check ends with both counters at 78 whatever the inner branch
   * wrote.
   */
  public final DataIdentifier getCellTowerId() {
    int value = guardValue;
    if (value * (guardStep + value) % modulusConstant() != 0) {
      int reset = resetValue();
      if ((guardValue + stepConstant()) * guardValue % guardModulus != guardExpected) {
        guardValue = resetValue();
        guardExpected = 77;
      }
      guardValue = reset;
      guardExpected = resetValue();
    }
    return cellTowerId;
  }

  /**
   * With the starting value 61 the remainder is 0 and matches guardExpected 0, so the key comes
   * back with no writes.
   */
  public final DataIdentifier getLocalAreaCode() {
    int value = guardValue;
    if ((guardStep + value) * value % guardModulus != guardExpected) {
      guardValue = 85;
      guardExpected = 31;
    }
    return localAreaCode;
  }

  /**
   * The outer check uses the constant 78, and (78+step)*78 is even for any step, so with modulus 2
   * it fails only after guardModulus is changed; a failure then ends with 78 and 25.
   */
  public final DataIdentifier getMobileCountryCode() {
    int reset = resetValue();
    int step = guardStep;
    int modulus = guardModulus;
    if (reset * (reset + step) % modulus != 0) {
      int value = guardValue;
      if ((step + value) * value % modulus != guardExpected) {
        guardValue = 81;
        guardExpected = resetValue();
      }
      guardValue = resetValue();
      guardExpected = 25;
    }
    return mobileCountryCode;
  }

  /**
   * Returns the key directly without touching the counters.
   */
  public final DataIdentifier getIsoCountryCode() {
    return isoCountryCode;
  }

  /**
   * The first check tests the constant 78 and the second tests guardValue as the first left it;
   * both compare with guardExpected, so a rewrite by the first changes what the second expects.
   */
  public final DataIdentifier getMobileNetworkCode() {
    if ((resetValue() + guardStep) * resetValue() % modulusConstant() != guardExpected) {
      guardValue = resetValue();
      guardExpected = resetValue();
    }
    int value = guardValue;
    if ((guardStep + value) * value % modulusConstant() != guardExpected) {
      guardValue = resetValue();
      guardExpected = 85;
    }
    return mobileNetworkCode;
  }

  /**
   * (78+step)*78 is even, so with modulus 2 the second check gives remainder 0; if the first
   * branch has set guardExpected to 92, the second therefore fires too and leaves 78 and 78.
   */
  public final DataIdentifier getCellTowerLongitude() {
    int value = guardValue;
    if ((guardStep + value) * value % guardModulus != guardExpected) {
      guardValue = resetValue();
      guardExpected = 92;
    }
    if ((resetValue() + guardStep) * resetValue() % guardModulus != guardExpected) {
      guardValue = resetValue();
      guardExpected = 78;
    }
    return cellTowerLongitude;
  }

  /**
   * The outer check adds stepConstant() and the inner adds guardStep, which differ only if
   * guardStep is not 1; a failed outer check ends with 6 and 13 either way.
   */
  public final DataIdentifier getCellTowerLatitude() {
    int value = guardValue;
    int sum = value + stepConstant();
    int modulus = guardModulus;
    int expected = guardExpected;
    if (sum * value % modulus != expected) {
      if ((guardStep + value) * value % modulus != expected) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      guardValue = 6;
      guardExpected = 13;
    }
    return cellTowerLatitude;
  }

  /**
   * Both checks compare with 0 and ignore guardExpected; if the first writes 25, then 25*(1+25) =
   * 650 is even, so with modulus 2 the second passes.
   */
  public final DataIdentifier getSubscriberId() {
    int value = guardValue;
    if (value * (guardStep + value) % guardModulus != 0) {
      guardValue = 25;
      guardExpected = resetValue();
    }
    int current = guardValue;
    if (current * (stepConstant() + current) % guardModulus != 0) {
      guardValue = 9;
      guardExpected = 84;
    }
    return subscriberId;
  }

  /**
   * Tests the constant 78 instead of guardValue, so only guardStep, guardModulus and guardExpected
   * decide the outcome.
   */
  public final DataIdentifier getNetworkType() {
    if ((resetValue() + guardStep) * resetValue() % guardModulus != guardExpected) {
      guardValue = resetValue();
      guardExpected = 29;
    }
    return networkType;
  }

  /**
   * The first check compares with expectedConstant(); if it writes 43, then 43*(1+43) = 1892 is
   * even, so with step 1 and modulus 2 the second passes.
   */
  public final DataIdentifier getPhoneType() {
    int value = guardValue;
    if ((guardStep + value) * value % guardModulus != expectedConstant()) {
      guardValue = 43;
      guardExpected = resetValue();
    }
    int current = guardValue;
    if (current * (guardStep + current) % guardModulus != 0) {
      guardValue = 36;
      guardExpected = resetValue();
    }
    return phoneType;
  }

  /**
   * A failure sets guardExpected to 26, which no remainder modulo 2 (-1, 0 or 1) can equal, so
   * later checks against guardExpected then fail.
   */
  public final DataIdentifier getSimState() {
    int value = guardValue;
    if ((guardStep + value) * value % guardModulus != guardExpected) {
      guardValue = 30;
      guardExpected = 26;
    }
    return simState;
  }

  /**
   * The inner check tests the constant 78; a failed outer check ends with guardValue 14 and
   * guardExpected 78 whether or not the inner branch ran.
   */
  public final DataIdentifier getNetworkName() {
    int value = guardValue;
    if ((guardStep + value) * value % guardModulus != guardExpected) {
      if ((resetValue() + guardStep) * resetValue() % guardModulus != guardExpected) {
        guardValue = resetValue();
        guardExpected = 86;
      }
      guardValue = 14;
      guardExpected = resetValue();
    }
    return networkName;
  }

  /**
   * If the first check fails it sets guardExpected to 79, which no remainder modulo 2 can match,
   * so the second then fires and leaves 16 and 90.
   */
  public final DataIdentifier getGroupIdentifierLevel1() {
    int value = guardValue;
    if (value * (guardStep + value) % guardModulus != 0) {
      guardValue = resetValue();
      guardExpected = 79;
    }
    int current = guardValue;
    if ((guardStep + current) * current % guardModulus != guardExpected) {
      guardValue = 16;
      guardExpected = 90;
    }
    return groupIdentifierLevel1;
  }

  /**
   * Uses modulusConstant() in place of guardModulus.
   */
  public final DataIdentifier getMmsUserAgentProfile() {
    int value = guardValue;
    if ((guardStep + value) * value % modulusConstant() != guardExpected) {
      guardValue = 12;
      guardExpected = resetValue();
    }
    return mmsUserAgentProfile;
  }

  /**
   * Compares with 0, so a guardExpected rewritten elsewhere does not affect this check.
   */
  public final DataIdentifier getMmsUserAgent() {
    int value = guardValue;
    if (value * (guardStep + value) % guardModulus != 0) {
      guardValue = 97;
      guardExpected = 19;
    }
    return mmsUserAgent;
  }

  /**
   * The inner check tests the same product against 0 rather than guardExpected; a failed outer
   * check ends with both counters at 78.
   */
  public final DataIdentifier getNetworkCountryIso() {
    int value = guardValue;
    int step = guardStep;
    int modulus = guardModulus;
    if ((value + step) * value % modulus != guardExpected) {
      if (value * (step + value) % modulus != 0) {
        guardValue = resetValue();
        guardExpected = 70;
      }
      guardValue = resetValue();
      guardExpected = resetValue();
    }
    return networkCountryIso;
  }

  /**
   * Uses modulusConstant(); a failure sets both counters to 78.
   */
  public final DataIdentifier getPhoneCount() {
    int value = guardValue;
    if ((guardStep + value) * value % modulusConstant() != guardExpected) {
      guardValue = resetValue();
      guardExpected = resetValue();
    }
    return phoneCount;
  }

  /**
   * The inner condition is the outer one with its factors swapped, so it fires whenever the outer
   * does; its writes are then replaced by 78 and 78.
   */
  public final DataIdentifier getHasIccCard() {
    int value = guardValue;
    int step = guardStep;
    int modulus = guardModulus;
    int expected = guardExpected;
    if ((value + step) * value % modulus != expected) {
      if ((step + value) * value % modulus != expected) {
        guardValue = 95;
        guardExpected = resetValue();
      }
      guardValue = resetValue();
      guardExpected = resetValue();
    }
    return hasIccCard;
  }

  /**
   * The nested check runs only after guardValue is set to 27; (1+27)*27 = 756 is even, so with
   * step 1 and modulus 2 it does not fire.
   */
  public final DataIdentifier getHearingAidCompatible() {
    if ((guardValue + stepConstant()) * guardValue % guardModulus != guardExpected) {
      guardValue = 27;
      guardExpected = resetValue();
      int value = guardValue;
      if ((guardStep + value) * value % guardModulus != expectedConstant()) {
        guardValue = 17;
        guardExpected = resetValue();
      }
    }
    return hearingAidCompatible;
  }

  /**
   * Step and modulus are read once and reused by both checks; if the first writes 92, then
   * 92*(1+92) = 8556 is even and the second passes.
   */
  public final DataIdentifier getIsNetworkRoaming() {
    int value = guardValue;
    int step = guardStep;
    int modulus = guardModulus;
    if ((value + step) * value % modulus != guardExpected) {
      guardValue = 92;
      guardExpected = 14;
    }
    int current = guardValue;
    if (current * (step + current) % modulus != 0) {
      guardValue = 52;
      guardExpected = 61;
    }
    return isNetworkRoaming;
  }

  /**
   * After a first failure both counters are 78, and (78+1)*78 % 2 = 0 differs from 78, so the
   * second fires too and leaves 90 and 48.
   */
  public final DataIdentifier getIsSmsCapable() {
    int value = guardValue;
    if ((guardStep + value) * value % guardModulus != guardExpected) {
      guardValue = resetValue();
      guardExpected = resetValue();
    }
    if ((guardValue + stepConstant()) * guardValue % guardModulus != guardExpected) {
      guardValue = 90;
      guardExpected = 48;
    }
    return isSmsCapable;
  }

  /**
   * Tests the constant 78 rather than guardValue.
   */
  public final DataIdentifier getIsTtyModeSupported() {
    if ((resetValue() + guardStep) * resetValue() % guardModulus != guardExpected) {
      guardValue = resetValue();
      guardExpected = 9;
    }
    return isTtyModeSupported;
  }

  /**
   * A first failure sets guardExpected to 55, which no remainder modulo 2 matches, so the second
   * check then fires and leaves 78 and 50.
   */
  public final DataIdentifier getIsVoiceCapable() {
    int value = guardValue;
    if ((guardStep + value) * value % guardModulus != guardExpected) {
      guardValue = resetValue();
      guardExpected = 55;
    }
    int current = guardValue;
    if ((guardStep + current) * current % guardModulus != guardExpected) {
      guardValue = resetValue();
      guardExpected = 50;
    }
    return isVoiceCapable;
  }

  /**
   * Same paired shape as getHasIccCard; a failed outer check ends with 67 and 4.
   */
  public final DataIdentifier getIsWorldPhone() {
    int value = guardValue;
    int step = guardStep;
    int modulus = guardModulus;
    int expected = guardExpected;
    if ((value + step) * value % modulus != expected) {
      if ((step + value) * value % modulus != expected) {
        guardValue = resetValue();
        guardExpected = 78;
      }
      guardValue = 67;
      guardExpected = 4;
    }
    return isWorldPhone;
  }

  /**
   * Holds the log-stream keys, each typed as a non-null JsonArray, with counters separate from the
   * outer class; its static block appends the keys to the outer list in declaration order.
   */
  public static final class LogStreamFields {
    /**
     * Set by initialisers, which run before this class's static block because both run in source
     * order.
     */
    public static int guardStep = 1;
    public static int guardModulus = 2;
    public static final LogStreamFields instance;
    public static int guardValue;
    /**
     * Left at the default 0, while the static block sets guardValue to 63.
     */
    public static int guardExpected;

    // Logs
    private static final DataIdentifier accelerometerLogs;
    private static final DataIdentifier appActivityHistoryLogs;
    private static final DataIdentifier augmentedDeviceInfoLogs;
    private static final DataIdentifier batteryInfoLogs;
    private static final DataIdentifier bluetoothInfoLogs;
    private static final DataIdentifier cameraInfoLogs;
    private static final DataIdentifier deviceAccessLogs;
    private static final DataIdentifier deviceInfoLogs;
    private static final DataIdentifier gpsLocationLogs;
    private static final DataIdentifier pollingGpsLocationLogs;
    private static final DataIdentifier grantedPermissionsLogs;
    private static final DataIdentifier malwareInfoLogs;
    private static final DataIdentifier netDataUsageLogs;
    private static final DataIdentifier powerManagerLogs;
    private static final DataIdentifier rootCheckLogs;
    private static final DataIdentifier rootDeepCheckLogs;
    private static final DataIdentifier screenLogs;
    private static final DataIdentifier spoofHistoryLogs;
    private static final DataIdentifier systemSettingsLogs;
    private static final DataIdentifier telephonyInfoLogs;
    private static final DataIdentifier whiteboxPolicyLogs;
    private static final DataIdentifier wifiConnectionLogs;
    private static final DataIdentifier wifiNeighborLogs;

    public static int expectedConstant() {
      return 0;
    }

    /**
     * 21 here rather than the outer 78; (21+1)*21 = 462 is even, so after this value is written a
     * check with step 1, modulus 2 and expected 0 passes.
     */
    public static int resetValue() {
      return 21;
    }

    public static int stepConstant() {
      return 1;
    }

    public static int modulusConstant() {
      return 2;
    }

    /**
     * With the starting value 63, (1+63)*63 = 4032 leaves remainder 0, equal to guardExpected 0,
     * so nothing is written.
     */
    public final DataIdentifier getAccelerometerLogs() {
      int value = guardValue;
      if ((guardStep + value) * value % modulusConstant() != guardExpected) {
        guardValue = 61;
        guardExpected = resetValue();
      }
      return accelerometerLogs;
    }

    /**
     * If the first check fails, guardExpected becomes 73; the second then compares a remainder
     * modulo 2 with 73, fails, and sets both counters to 21.
     */
    public final DataIdentifier getAppActivityHistoryLogs() {
      int value = guardValue;
      if (value * (guardStep + value) % guardModulus != 0) {
        guardValue = resetValue();
        guardExpected = 73;
      }
      int current = guardValue;
      if ((guardStep + current) * current % guardModulus != guardExpected) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      return appActivityHistoryLogs;
    }

    /**
     * Tests only the constant 21 with stepConstant(), so only guardModulus can change the outcome.
     */
    public final DataIdentifier getAugmentedDeviceInfoLogs() {
      int reset = resetValue();
      if (reset * (stepConstant() + reset) % guardModulus != 0) {
        guardValue = 24;
        guardExpected = 10;
      }
      return augmentedDeviceInfoLogs;
    }

    /**
     * The second check compares with expectedConstant() rather than guardExpected, so it can still
     * pass after the first branch sets guardExpected to 21.
     */
    public final DataIdentifier getBatteryInfoLogs() {
      int value = guardValue;
      if ((guardStep + value) * value % guardModulus != guardExpected) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      int current = guardValue;
      if ((guardStep + current) * current % guardModulus != expectedConstant()) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      return batteryInfoLogs;
    }

    /**
     * guardValue is set to 21 before the inner check, which may then replace it with 15;
     * guardExpected ends at 21 either way.
     */
    public final DataIdentifier getBluetoothInfoLogs() {
      if ((resetValue() + guardStep) * resetValue() % guardModulus != guardExpected) {
        int reset = resetValue();
        guardValue = reset;
        if (reset * (stepConstant() + reset) % guardModulus != 0) {
          guardValue = 15;
          guardExpected = resetValue();
        }
        guardExpected = resetValue();
      }
      return bluetoothInfoLogs;
    }

    /**
     * Both checks compare with 0 and ignore guardExpected.
     */
    public final DataIdentifier getCameraInfoLogs() {
      int value = guardValue;
      if (value * (guardStep + value) % guardModulus != 0) {
        guardValue = resetValue();
        guardExpected = 18;
      }
      int current = guardValue;
      if (current * (guardStep + current) % guardModulus != 0) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      return cameraInfoLogs;
    }

    /**
     * check is taken on entry, so the second condition sees the counters as they were before the
     * first branch; both test the same product, so they fire together and 21 and 24 are left.
     */
    public final DataIdentifier getDeviceAccessLogs() {
      int value = guardValue;
      int step = guardStep;
      int modulus = guardModulus;
      int check = (value + step) * value % modulus;
      if (value * (step + value) % modulus != 0) {
        guardValue = 97;
        guardExpected = resetValue();
      }
      if (check != 0) {
        guardValue = resetValue();
        guardExpected = 24;
      }
      return deviceAccessLogs;
    }

    /**
     * The inner check sets guardExpected to 88 and then compares a remainder modulo 2 with 88, so
     * it fires and leaves 25 and 21.
     */
    public final DataIdentifier getDeviceInfoLogs() {
      int value = guardValue;
      if ((guardStep + value) * value % guardModulus != guardExpected) {
        int reset = resetValue();
        guardValue = reset;
        guardExpected = 88;
        if ((guardStep + reset) * reset % guardModulus != 88) {
          guardValue = 25;
          guardExpected = resetValue();
        }
      }
      return deviceInfoLogs;
    }

    /**
     * The remainder and guardExpected are both captured on entry, so the second condition ignores
     * what the first branch writes.
     */
    public final DataIdentifier getGpsLocationLogs() {
      int value = guardValue;
      int step = guardStep;
      int check = (value + step) * value % guardModulus;
      int expected = guardExpected;
      if (value * (step + value) % modulusConstant() != 0) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      if (check != expected) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      return gpsLocationLogs;
    }

    /**
     * The second check tests the constant 21: with step 1, (21+1)*21 = 462 gives remainder 0, so
     * it fires only when guardExpected is not 0, for example after the first branch.
     */
    public final DataIdentifier getPollingGpsLocationLogs() {
      int value = guardValue;
      if (value * (guardStep + value) % guardModulus != 0) {
        guardValue = 53;
        guardExpected = resetValue();
      }
      if ((resetValue() + guardStep) * resetValue() % modulusConstant() != guardExpected) {
        guardValue = 20;
        guardExpected = resetValue();
      }
      return pollingGpsLocationLogs;
    }

    /**
     * Uses modulusConstant(); a failure sets both counters to 21.
     */
    public final DataIdentifier getGrantedPermissionsLogs() {
      int value = guardValue;
      if ((guardStep + value) * value % modulusConstant() != guardExpected) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      return grantedPermissionsLogs;
    }

    /**
     * A first failure sets guardExpected to 21, which no remainder modulo 2 matches, so the second
     * then fires and leaves 99 and 21.
     */
    public final DataIdentifier getMalwareInfoLogs() {
      int value = guardValue;
      if ((guardStep + value) * value % guardModulus != guardExpected) {
        guardValue = 95;
        guardExpected = resetValue();
      }
      int current = guardValue;
      if ((guardStep + current) * current % guardModulus != guardExpected) {
        guardValue = 99;
        guardExpected = resetValue();
      }
      return malwareInfoLogs;
    }

    /**
     * Uses stepConstant() in place of guardStep and compares with 0.
     */
    public final DataIdentifier getNetDataUsageLogs() {
      int value = guardValue;
      if (value * (stepConstant() + value) % guardModulus != 0) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      return netDataUsageLogs;
    }

    /**
     * Uses both stepConstant() and modulusConstant(), so only guardValue decides the check.
     */
    public final DataIdentifier getPowerManagerLogs() {
      int value = guardValue;
      if (value * (stepConstant() + value) % modulusConstant() != 0) {
        guardValue = resetValue();
        guardExpected = 55;
      }
      return powerManagerLogs;
    }

    /**
     * The second check multiplies the entry value plus guardStep by the current guardValue, so if
     * the first branch wrote 14 the product mixes old and new values.
     */
    public final DataIdentifier getRootCheckLogs() {
      int value = guardValue;
      int product = (stepConstant() + value) * value;
      int modulus = guardModulus;
      if (product % modulus != 0) {
        guardValue = 14;
        guardExpected = 53;
      }
      if ((value + guardStep) * guardValue % modulus != guardExpected) {
        guardValue = 78;
        guardExpected = resetValue();
      }
      return rootCheckLogs;
    }

    /**
     * Tests the constant 21, so guardValue plays no part.
     */
    public final DataIdentifier getRootDeepCheckLogs() {
      if ((resetValue() + guardStep) * resetValue() % guardModulus != guardExpected) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      return rootDeepCheckLogs;
    }

    /**
     * The outer check compares with 0 and the inner with guardExpected; a failed outer check ends
     * with 67 and 2 regardless of the inner one.
     */
    public final DataIdentifier getScreenLogs() {
      int value = guardValue;
      int step = guardStep;
      int modulus = guardModulus;
      if ((value + step) * value % modulus != 0) {
        if ((step + value) * value % modulus != guardExpected) {
          guardValue = 35;
          guardExpected = 40;
        }
        guardValue = 67;
        guardExpected = 2;
      }
      return screenLogs;
    }

    /**
     * A single check; a failure writes 43 and 26.
     */
    public final DataIdentifier getSpoofHistoryLogs() {
      int value = guardValue;
      if ((guardStep + value) * value % guardModulus != guardExpected) {
        guardValue = 43;
        guardExpected = 26;
      }
      return spoofHistoryLogs;
    }

    /**
     * The nested check runs on the 58 just written; 58*(1+58) = 3422 is even, so with step 1 it
     * passes and 58 and 21 stay.
     */
    public final DataIdentifier getSystemSettingsLogs() {
      int value = guardValue;
      if (value * (guardStep + value) % guardModulus != 0) {
        guardValue = 58;
        guardExpected = resetValue();
        int current = guardValue;
        if (current * (guardStep + current) % guardModulus != 0) {
          guardValue = 75;
          guardExpected = resetValue();
        }
      }
      return systemSettingsLogs;
    }

    /**
     * The outer check compares with expectedConstant(); a failure ends with both counters at 21
     * whatever the inner branch wrote.
     */
    public final DataIdentifier getTelephonyInfoLogs() {
      int value = guardValue;
      if ((guardStep + value) * value % guardModulus != expectedConstant()) {
        int current = guardValue;
        if (current * (guardStep + current) % guardModulus != 0) {
          guardValue = 8;
          guardExpected = resetValue();
        }
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      return telephonyInfoLogs;
    }

    /**
     * Returns the key with no counter check.
     */
    public final DataIdentifier getWhiteboxPolicyLogs() {
      return whiteboxPolicyLogs;
    }

    /**
     * check and expected are captured before the first branch, so its writes of 98 and 21 do not
     * affect the second condition.
     */
    public final DataIdentifier getWifiConnectionLogs() {
      int value = guardValue;
      int check = (guardStep + value) * value % modulusConstant();
      int expected = guardExpected;
      int current = guardValue;
      if (current * (guardStep + current) % modulusConstant() != 0) {
        guardValue = 98;
        guardExpected = resetValue();
      }
      if (check != expected) {
        guardValue = 46;
        guardExpected = resetValue();
      }
      return wifiConnectionLogs;
    }

    /**
     * After a first failure guardExpected is 21, so the second check fires as well and leaves 76
     * and 21.
     */
    public final DataIdentifier getWifiNeighborLogs() {
      int value = guardValue;
      if ((guardStep + value) * value % guardModulus != guardExpected) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      int current = guardValue;
      if ((guardStep + current) * current % guardModulus != guardExpected) {
        guardValue = 76;
        guardExpected = resetValue();
      }
      return wifiNeighborLogs;
    }

    private LogStreamFields() {
    }

    static {
      // 63*(63+1) is even, so with the step and modulus already set by their initialisers, the
      // checks in this block pass.
      guardValue = 63;
      instance = new LogStreamFields();
      // Reading the outer instance makes the outer class finish initialising, so allFields and the
      // outer keys exist before any log key is appended.
      InfoSources owner = InfoSources.instance;
      KType type = Reflection.typeOf(JsonArray.class);
      // Each key is made the same way: build its type, create the DataIdentifier, append it to the
      // shared list and store it in its field; the list follows this order.
      DataIdentifier identifier = new DataIdentifier("accelerometer_logs", type);
      getAllFields().add(identifier);
      accelerometerLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("app_activity_history_logs", type);
      getAllFields().add(identifier);
      appActivityHistoryLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("augmented_device_info_logs", type);
      getAllFields().add(identifier);
      augmentedDeviceInfoLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("battery_info_logs", type);
      getAllFields().add(identifier);
      batteryInfoLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("bluetooth_info_logs", type);
      getAllFields().add(identifier);
      bluetoothInfoLogs = identifier;
      // With guardValue 63 the remainder is 0, matching expectedConstant(), so nothing changes
      // here.
      int value = guardValue;
      if ((guardStep + value) * value % guardModulus != expectedConstant()) {
        guardValue = 97;
        guardExpected = 81;
      }
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("camera_info_logs", type);
      getAllFields().add(identifier);
      cameraInfoLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("device_access_logs", type);
      getAllFields().add(identifier);
      deviceAccessLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("device_info_logs", type);
      getAllFields().add(identifier);
      deviceInfoLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("gps_location_logs", type);
      getAllFields().add(identifier);
      gpsLocationLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("polling_gps_location_logs", type);
      getAllFields().add(identifier);
      pollingGpsLocationLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("granted_permissions_logs", type);
      getAllFields().add(identifier);
      grantedPermissionsLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("malware_info_logs", type);
      getAllFields().add(identifier);
      malwareInfoLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("net_data_usage_logs", type);
      getAllFields().add(identifier);
      netDataUsageLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("power_manager_logs", type);
      getAllFields().add(identifier);
      powerManagerLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("root_check_logs", type);
      getAllFields().add(identifier);
      rootCheckLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("root_deep_check_logs", type);
      getAllFields().add(identifier);
      rootDeepCheckLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("screen_logs", type);
      getAllFields().add(identifier);
      screenLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("spoof_history_logs", type);
      getAllFields().add(identifier);
      spoofHistoryLogs = identifier;
      value = guardValue;
      if (value * (guardStep + value) % guardModulus != 0) {
        guardValue = 37;
        guardExpected = 28;
      }
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("system_settings_logs", type);
      getAllFields().add(identifier);
      systemSettingsLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("telephony_info_logs", type);
      getAllFields().add(identifier);
      telephonyInfoLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("whitebox_policy_logs", type);
      getAllFields().add(identifier);
      whiteboxPolicyLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("wifi_connection_logs", type);
      // This check falls between creating the wifi connection key and appending it; its writes
      // touch only the counters.
      value = guardValue;
      if ((guardStep + value) * value % guardModulus != guardExpected) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      getAllFields().add(identifier);
      wifiConnectionLogs = identifier;
      type = Reflection.typeOf(JsonArray.class);
      identifier = new DataIdentifier("wifi_neighbor_logs", type);
      // This key is appended before the final check and stored in its field only after it.
      getAllFields().add(identifier);
      value = guardValue;
      if (value * (guardStep + value) % modulusConstant() != 0) {
        guardValue = resetValue();
        guardExpected = 75;
        // The nested check tests the constant 21, so with step 1 and modulus 2 it passes.
        int reset = resetValue();
        if (reset * (guardStep + reset) % guardModulus != 0) {
          guardValue = resetValue();
          guardExpected = resetValue();
        }
      }
      wifiNeighborLogs = identifier;
    }
  }

  /**
   * The device identifiers by the names the request builders read them under; each is the key
   * IdentifierFields holds.
   */
  public static final class Keys {
    private Keys() {
    }

    /**
     * Reading any of these initialises IdentifierFields on first use, which is when its seven
     * identifier keys are appended to allFields.
     */
    public static DataIdentifier afaToken() {
      return IdentifierFields.instance.getIdAfaToken();
    }

    public static DataIdentifier androidId() {
      return IdentifierFields.instance.getIdAndroidId();
    }

    public static DataIdentifier anomalyId() {
      return IdentifierFields.instance.getIdAnomaly();
    }

    /**
     * Maps to the id_gsf key.
     */
    public static DataIdentifier auxiliaryId() {
      return IdentifierFields.instance.getIdGsf();
    }

    /**
     * Maps to the id_advertising key.
     */
    public static DataIdentifier clientId() {
      return IdentifierFields.instance.getIdAdvertising();
    }

    /**
     * Maps to the id_drm key.
     */
    public static DataIdentifier deviceId() {
      return IdentifierFields.instance.getIdDrm();
    }

    public static DataIdentifier resilientId() {
      return IdentifierFields.instance.getIdResilient();
    }
  }

  /**
   * Holds the device-identifier keys, all typed as String, with id_anomaly and id_resilient
   * non-null and the other five nullable; its counters are separate from the other two classes.
   */
  public static final class IdentifierFields {
    public static int guardStep;
    public static int guardModulus;
    public static final IdentifierFields instance;
    public static int guardValue;
    public static int guardExpected;

    // Device identifiers
    private static final DataIdentifier idAfaToken;
    private static final DataIdentifier idAdvertising;
    private static final DataIdentifier idAndroidId;
    private static final DataIdentifier idAnomaly;
    private static final DataIdentifier idDrm;
    private static final DataIdentifier idGsf;
    private static final DataIdentifier idResilient;

    public static int expectedConstant() {
      return 0;
    }

    public static int modulusConstant() {
      return 2;
    }

    /**
     * 76 here; (76+1)*76 = 5852 is even, so after it is written, checks with step 1 and modulus 2
     * against 0 pass.
     */
    public static int resetValue() {
      return 76;
    }

    /**
     * With the starting value 91, (1+91)*91 = 8372 is even, so the outer check passes; a failure
     * would end with both counters at 76.
     */
    public final DataIdentifier getIdAfaToken() {
      int value = guardValue;
      if ((guardStep + value) * value % guardModulus != guardExpected) {
        if ((resetValue() + guardStep) * resetValue() % guardModulus != expectedConstant()) {
          guardValue = resetValue();
          guardExpected = resetValue();
        }
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      return idAfaToken;
    }

    /**
     * A failure writes 43 and 76.
     */
    public final DataIdentifier getIdAdvertising() {
      int value = guardValue;
      if ((guardStep + value) * value % guardModulus != guardExpected) {
        guardValue = 43;
        guardExpected = resetValue();
      }
      return idAdvertising;
    }

    /**
     * The inner check fixes guardValue at 20 against 45; (1+20)*20 = 420 leaves remainder 0 modulo
     * 2, not 45, so it fires and leaves 76 and 78.
     */
    public final DataIdentifier getIdAndroidId() {
      if ((resetValue() + guardStep) * resetValue() % modulusConstant() != guardExpected) {
        guardValue = 20;
        guardExpected = 45;
        if ((guardStep + 20) * 20 % guardModulus != 45) {
          guardValue = resetValue();
          guardExpected = 78;
        }
      }
      return idAndroidId;
    }

    /**
     * The inner check compares with 0 using modulusConstant(); a failed outer check ends with 76
     * and 30.
     */
    public final DataIdentifier getIdAnomaly() {
      int value = guardValue;
      int step = guardStep;
      if ((value + step) * value % guardModulus != guardExpected) {
        if (value * (step + value) % modulusConstant() != 0) {
          guardValue = resetValue();
          guardExpected = 43;
        }
        guardValue = resetValue();
        guardExpected = 30;
      }
      return idAnomaly;
    }

    /**
     * The outer check tests the constant 76; the nested one then runs on the 76 just written,
     * whose product 5852 is even, so with modulus 2 it passes.
     */
    public final DataIdentifier getIdDrm() {
      if ((resetValue() + guardStep) * resetValue() % guardModulus != guardExpected) {
        guardValue = resetValue();
        guardExpected = resetValue();
        int value = guardValue;
        if (value * (guardStep + value) % guardModulus != 0) {
          guardValue = resetValue();
          guardExpected = 31;
        }
      }
      return idDrm;
    }

    /**
     * A failure first writes 0 and 43; the nested check on 76 gives an even product, so with
     * modulus 2 those values stay.
     */
    public final DataIdentifier getIdGsf() {
      int value = guardValue;
      if ((guardStep + value) * value % guardModulus != guardExpected) {
        guardValue = 0;
        guardExpected = 43;
        int reset = resetValue();
        if (reset * (guardStep + reset) % guardModulus != 0) {
          guardValue = resetValue();
          guardExpected = 75;
        }
      }
      return idGsf;
    }

    /**
     * The nested check runs on 76, whose product is even, so with step 1 and modulus 2 the writes
     * stay at 76 and 76.
     */
    public final DataIdentifier getIdResilient() {
      int value = guardValue;
      if (value * (guardStep + value) % guardModulus != 0) {
        guardValue = resetValue();
        guardExpected = resetValue();
        int current = guardValue;
        if (current * (guardStep + current) % guardModulus != 0) {
          guardValue = resetValue();
          guardExpected = 15;
        }
      }
      return idResilient;
    }

    private IdentifierFields() {
    }

    static {
      // Step and modulus are set here rather than by initialisers, and they must be set before the
      // checks below read them.
      guardValue = 91;
      guardStep = 1;
      guardModulus = 2;
      instance = new IdentifierFields();
      // Forces the outer class to finish initialising before any identifier key is appended.
      InfoSources owner = InfoSources.instance;
      // Keys built with typeOf are non-null; those built with nullableTypeOf allow null.
      KType type = Reflection.nullableTypeOf(String.class);
      DataIdentifier identifier = new DataIdentifier("id_afa_token", type);
      getAllFields().add(identifier);
      idAfaToken = identifier;
      type = Reflection.nullableTypeOf(String.class);
      // With 91, 91*92 = 8372 is even, so the remainder is 0 and nothing is written.
      int value = guardValue;
      if (value * (guardStep + value) % guardModulus != 0) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      identifier = new DataIdentifier("id_advertising", type);
      getAllFields().add(identifier);
      idAdvertising = identifier;
      type = Reflection.nullableTypeOf(String.class);
      identifier = new DataIdentifier("id_android_id", type);
      getAllFields().add(identifier);
      idAndroidId = identifier;
      type = Reflection.typeOf(String.class);
      identifier = new DataIdentifier("id_anomaly", type);
      getAllFields().add(identifier);
      idAnomaly = identifier;
      type = Reflection.nullableTypeOf(String.class);
      identifier = new DataIdentifier("id_drm", type);
      getAllFields().add(identifier);
      idDrm = identifier;
      type = Reflection.nullableTypeOf(String.class);
      value = guardValue;
      if (value * (guardStep + value) % guardModulus != 0) {
        guardValue = resetValue();
        guardExpected = resetValue();
      }
      identifier = new DataIdentifier("id_gsf", type);
      getAllFields().add(identifier);
      idGsf = identifier;
      type = Reflection.typeOf(String.class);
      identifier = new DataIdentifier("id_resilient", type);
      getAllFields().add(identifier);
      idResilient = identifier;
    }
  }

  static {
    // These seed values make every check start out passing: (1+61)*61 = 3782 leaves remainder 0
    // modulo 2, matching guardExpected 0.
    guardValue = 61;
    guardStep = 1;
    guardModulus = 2;
    instance = new InfoSources();

    // The outer class finishes initialising before either nested static block gets past its read
    // of instance, so these keys and id_installation come before the log and identifier keys in
    // allFields.
    KType type = Reflection.typeOf(AccelerometerModel.class);
    DataIdentifier identifier = new DataIdentifier("accelerometer_snapshot", type);
    getAllFields().add(identifier);
    accelerometerSnapshot = identifier;
    type = Reflection.typeOf(AccelerometerData.class);
    identifier = new DataIdentifier("accelerometer_gyro_data", type);
    getAllFields().add(identifier);
    accelerometerGyroData = identifier;
    // A List of DisplayInfo, built by passing List with an invariant projection of the element
    // type; telephone_numbers uses the same form with String.
    type = Reflection.typeOf((Class) List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(DisplayInfo.class)));
    identifier = new DataIdentifier("display_info", type);
    getAllFields().add(identifier);
    displayInfo = identifier;
    // Boolean.TYPE is the primitive boolean, so this key is non-null, unlike the nullable Boolean
    // telephony flags.
    type = Reflection.typeOf(Boolean.TYPE);
    identifier = new DataIdentifier("frida_detected", type);
    getAllFields().add(identifier);
    fridaDetected = identifier;
    // The four location keys are all nullable Location.
    type = Reflection.nullableTypeOf(Location.class);
    identifier = new DataIdentifier("location_last_known_gps", type);
    getAllFields().add(identifier);
    locationLastKnownGps = identifier;
    int value = guardValue;
    if (value * (guardStep + value) % modulusConstant() != 0) {
      guardValue = 46;
      guardExpected = 23;
    }
    type = Reflection.nullableTypeOf(Location.class);
    identifier = new DataIdentifier("location_last_known_network", type);
    getAllFields().add(identifier);
    locationLastKnownNetwork = identifier;
    type = Reflection.nullableTypeOf(Location.class);
    identifier = new DataIdentifier("location_polled_gps", type);
    getAllFields().add(identifier);
    locationPolledGps = identifier;
    type = Reflection.nullableTypeOf(Location.class);
    identifier = new DataIdentifier("location_polled_network", type);
    getAllFields().add(identifier);
    locationPolledNetwork = identifier;
    // A non-null MalwareLog; the signature file version after it is a non-null String.
    type = Reflection.typeOf(MalwareLog.class);
    identifier = new DataIdentifier("malware_report", type);
    getAllFields().add(identifier);
    malwareReport = identifier;
    type = Reflection.typeOf(String.class);
    identifier = new DataIdentifier("malware_sigfile_version", type);
    getAllFields().add(identifier);
    malwareSigfileVersion = identifier;
    type = Reflection.typeOf((Class) List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
    identifier = new DataIdentifier("telephone_numbers", type);
    getAllFields().add(identifier);
    telephoneNumbers = identifier;
    type = Reflection.nullableTypeOf(Integer.class);
    identifier = new DataIdentifier("cell_tower_id", type);
    getAllFields().add(identifier);
    cellTowerId = identifier;
    type = Reflection.nullableTypeOf(Integer.class);
    identifier = new DataIdentifier("local_area_code", type);
    getAllFields().add(identifier);
    localAreaCode = identifier;
    value = guardValue;
    if (value * (guardStep + value) % guardModulus != 0) {
      guardValue = resetValue();
      guardExpected = 59;
    }
    type = Reflection.nullableTypeOf(String.class);
    identifier = new DataIdentifier("mobile_country_code", type);
    getAllFields().add(identifier);
    mobileCountryCode = identifier;
    type = Reflection.nullableTypeOf(String.class);
    identifier = new DataIdentifier("iso_country_code", type);
    getAllFields().add(identifier);
    isoCountryCode = identifier;
    type = Reflection.nullableTypeOf(String.class);
    identifier = new DataIdentifier("mobile_network_code", type);
    getAllFields().add(identifier);
    mobileNetworkCode = identifier;
    type = Reflection.nullableTypeOf(Integer.class);
    identifier = new DataIdentifier("cell_tower_longitude", type);
    getAllFields().add(identifier);
    cellTowerLongitude = identifier;
    type = Reflection.nullableTypeOf(Integer.class);
    identifier = new DataIdentifier("cell_tower_latitude", type);
    getAllFields().add(identifier);
    cellTowerLatitude = identifier;
    type = Reflection.nullableTypeOf(String.class);
    // Uses stepConstant() and expectedConstant(); with 61 the remainder is 0, so nothing is
    // written.
    if ((guardValue + stepConstant()) * guardValue % guardModulus != expectedConstant()) {
      guardValue = 90;
      guardExpected = resetValue();
    }
    identifier = new DataIdentifier("subscriber_id", type);
    getAllFields().add(identifier);
    subscriberId = identifier;
    type = Reflection.nullableTypeOf(String.class);
    identifier = new DataIdentifier("network_type", type);
    getAllFields().add(identifier);
    networkType = identifier;
    type = Reflection.nullableTypeOf(String.class);
    identifier = new DataIdentifier("phone_type", type);
    getAllFields().add(identifier);
    phoneType = identifier;
    value = guardValue;
    if ((guardStep + value) * value % guardModulus != guardExpected) {
      guardValue = resetValue();
      guardExpected = resetValue();
    }
    type = Reflection.nullableTypeOf(String.class);
    identifier = new DataIdentifier("sim_state", type);
    getAllFields().add(identifier);
    simState = identifier;
    type = Reflection.nullableTypeOf(String.class);
    identifier = new DataIdentifier("network_name", type);
    getAllFields().add(identifier);
    networkName = identifier;
    type = Reflection.nullableTypeOf(String.class);
    identifier = new DataIdentifier("group_identifier_level1", type);
    getAllFields().add(identifier);
    // The check runs between appending this key and storing it in its field.
    value = guardValue;
    if (value * (guardStep + value) % guardModulus != 0) {
      guardValue = resetValue();
      guardExpected = resetValue();
    }
    groupIdentifierLevel1 = identifier;
    type = Reflection.nullableTypeOf(String.class);
    identifier = new DataIdentifier("mms_user_agent_profile", type);
    getAllFields().add(identifier);
    mmsUserAgentProfile = identifier;
    type = Reflection.nullableTypeOf(String.class);
    identifier = new DataIdentifier("mms_user_agent", type);
    getAllFields().add(identifier);
    mmsUserAgent = identifier;
    type = Reflection.nullableTypeOf(String.class);
    identifier = new DataIdentifier("network_country_iso", type);
    getAllFields().add(identifier);
    networkCountryIso = identifier;
    type = Reflection.nullableTypeOf(Integer.class);
    identifier = new DataIdentifier("phone_count", type);
    getAllFields().add(identifier);
    phoneCount = identifier;
    type = Reflection.nullableTypeOf(Boolean.class);
    identifier = new DataIdentifier("has_icc_card", type);
    getAllFields().add(identifier);
    hasIccCard = identifier;
    type = Reflection.nullableTypeOf(Boolean.class);
    identifier = new DataIdentifier("hearing_aid_compatible", type);
    getAllFields().add(identifier);
    hearingAidCompatible = identifier;
    type = Reflection.nullableTypeOf(Boolean.class);
    identifier = new DataIdentifier("is_network_roaming", type);
    getAllFields().add(identifier);
    isNetworkRoaming = identifier;
    type = Reflection.nullableTypeOf(Boolean.class);
    identifier = new DataIdentifier("is_sms_capable", type);
    getAllFields().add(identifier);
    isSmsCapable = identifier;
    type = Reflection.nullableTypeOf(Boolean.class);
    identifier = new DataIdentifier("is_tty_mode_supported", type);
    getAllFields().add(identifier);
    value = guardValue;
    if ((guardStep + value) * value % guardModulus != guardExpected) {
      guardValue = resetValue();
      guardExpected = 73;
    }
    isTtyModeSupported = identifier;
    type = Reflection.nullableTypeOf(Boolean.class);
    identifier = new DataIdentifier("is_voice_capable", type);
    // The check runs between creating this key and appending it.
    if ((guardValue + stepConstant()) * guardValue % guardModulus != guardExpected) {
      guardValue = 5;
      guardExpected = resetValue();
    }
    getAllFields().add(identifier);
    isVoiceCapable = identifier;
    type = Reflection.nullableTypeOf(Boolean.class);
    identifier = new DataIdentifier("is_world_phone", type);
    getAllFields().add(identifier);
    isWorldPhone = identifier;
  }

  // Sensors, display, Frida detection, location and malware
  private static final DataIdentifier accelerometerSnapshot;
  private static final DataIdentifier accelerometerGyroData;
  private static final DataIdentifier displayInfo;
  private static final DataIdentifier fridaDetected;
  private static final DataIdentifier locationLastKnownGps;
  private static final DataIdentifier locationLastKnownNetwork;
  private static final DataIdentifier locationPolledGps;
  private static final DataIdentifier locationPolledNetwork;
  private static final DataIdentifier malwareReport;
  private static final DataIdentifier malwareSigfileVersion;

  /**
   * Unlike the other accessors, its branches rewrite guardStep; a step of 78 makes x*(x+78) odd
   * for odd x, so later modulo-2 checks would give remainder 1.
   */
  public final DataIdentifier getAccelerometerSnapshot() {
    int value = guardValue;
    if ((guardStep + value) * value % guardModulus != expectedConstant()) {
      guardValue = 79;
      guardStep = resetValue();
    }
    int current = guardValue;
    if (current * (guardStep + current) % guardModulus != 0) {
      guardValue = resetValue();
      guardStep = resetValue();
    }
    return accelerometerSnapshot;
  }

  /**
   * check is taken on entry but compared with guardExpected as the first branch leaves it; after a
   * first failure that value is 78, which no remainder modulo 2 matches, so the second fires too.
   */
  public final DataIdentifier getAccelerometerGyroData() {
    int value = guardValue;
    int step = guardStep;
    int modulus = guardModulus;
    int check = (value + step) * value % modulus;
    if ((step + value) * value % modulus != expectedConstant()) {
      guardValue = resetValue();
      guardExpected = resetValue();
    }
    if (check != guardExpected) {
      guardValue = resetValue();
      guardExpected = resetValue();
    }
    return accelerometerGyroData;
  }

  /**
   * The nested check runs on the 78 just written; (1+78)*78 = 6162 is even, so with step 1 it
   * passes and leaves 78 and 22.
   */
  public final DataIdentifier getDisplayInfo() {
    int value = guardValue;
    if (value * (guardStep + value) % guardModulus != 0) {
      int reset = resetValue();
      guardValue = reset;
      guardExpected = 22;
      if (reset * (guardStep + reset) % guardModulus != 0) {
        guardValue = 72;
        guardExpected = resetValue();
      }
    }
    return displayInfo;
  }

  /**
   * The remainder and guardExpected are both captured on entry; the first condition tests against
   * 0, the second against the captured value, and a second failure ends with 73 and 43.
   */
  public final DataIdentifier getFridaDetected() {
    int value = guardValue;
    int step = guardStep;
    int modulus = guardModulus;
    int check = (value + step) * value % modulus;
    int expected = guardExpected;
    if (value * (step + value) % modulus != 0) {
      guardValue = 88;
      guardExpected = resetValue();
    }
    if (check != expected) {
      guardValue = 73;
      guardExpected = 43;
    }
    return fridaDetected;
  }

  /**
   * Both checks compare with 0; a first failure writes 78, whose product is even, so with step 1
   * the second then passes.
   */
  public final DataIdentifier getLocationLastKnownGps() {
    int value = guardValue;
    if (value * (guardStep + value) % guardModulus != 0) {
      guardValue = resetValue();
      guardExpected = resetValue();
    }
    int current = guardValue;
    if (current * (guardStep + current) % guardModulus != 0) {
      guardValue = 68;
      guardExpected = resetValue();
    }
    return locationLastKnownGps;
  }

  /**
   * A failed outer check ends with 43 and 92 whatever the inner check decided.
   */
  public final DataIdentifier getLocationLastKnownNetwork() {
    int value = guardValue;
    int step = guardStep;
    int modulus = guardModulus;
    if ((value + step) * value % modulus != guardExpected) {
      if (value * (step + value) % modulus != 0) {
        guardValue = 24;
        guardExpected = 16;
      }
      guardValue = 43;
      guardExpected = 92;
    }
    return locationLastKnownNetwork;
  }

  /**
   * Compares with 0; a failure writes 78 and 71.
   */
  public final DataIdentifier getLocationPolledGps() {
    int value = guardValue;
    if (value * (guardStep + value) % guardModulus != 0) {
      guardValue = resetValue();
      guardExpected = 71;
    }
    return locationPolledGps;
  }

  /**
   * The outer check tests only the constant 78 with stepConstant() and expectedConstant(), so only
   * guardModulus decides it; a failure ends with 81 and 78.
   */
  public final DataIdentifier getLocationPolledNetwork() {
    if ((resetValue() + stepConstant()) * resetValue() % guardModulus != expectedConstant()) {
      int reset = resetValue();
      if (reset * (guardStep + reset) % guardModulus != 0) {
        guardValue = resetValue();
        guardExpected = 33;
      }
      guardValue = 81;
      guardExpected = resetValue();
    }
    return locationPolledNetwork;
  }

  /**
   * A first failure sets guardExpected to 37, which no remainder modulo 2 equals, so the second
   * fires and leaves 78 and 78.
   */
  public final DataIdentifier getMalwareReport() {
    int value = guardValue;
    if ((guardStep + value) * value % guardModulus != guardExpected) {
      guardValue = resetValue();
      guardExpected = 37;
    }
    int current = guardValue;
    if ((guardStep + current) * current % guardModulus != guardExpected) {
      guardValue = resetValue();
      guardExpected = resetValue();
    }
    return malwareReport;
  }

  /**
   * A first failure sets guardExpected to 78, so the second check compares against 78, fires, and
   * leaves 99 and 84.
   */
  public final DataIdentifier getMalwareSigfileVersion() {
    int value = guardValue;
    if (value * (guardStep + value) % guardModulus != 0) {
      guardValue = resetValue();
      guardExpected = resetValue();
    }
    int current = guardValue;
    if ((guardStep + current) * current % guardModulus != guardExpected) {
      guardValue = 99;
      guardExpected = 84;
    }
    return malwareSigfileVersion;
  }

  /** The key the installation id provider gives this installation's id under. */
  private static final DataIdentifier installationIdField =
      new DataIdentifier("id_installation", Reflection.nullableTypeOf(String.class));

  static {
    // Runs after the main static block because static initialisers run in source order, so
    // id_installation is the last key this class appends.
    getAllFields().add(installationIdField);
  }

  /**
   * Returns the key with no counter check.
   */
  public final DataIdentifier installationId() {
    return installationIdField;
  }
}
