package com.belnevio.uba

import android.util.JsonWriter
import java.io.IOException

/**
 * An object defining one biometric event.
 *
 * @param biometricType The [UbaBiometricType] that this payload refers to.
 * @param didSucceed A boolean representing whether the biometric check succeeded or not.
 */
class BiometricPayload constructor(
  biometricType: UbaBiometricType = UbaBiometricType.OTHER,
  didSucceed: Boolean
) : Payload() {

  /**
   * Only this class can change timestamp. It is the time the payload was made, and is written as it stands.
   */
  var timestamp: Long = System.currentTimeMillis()
    private set

  /**
   * The field is read before the guard runs, so guard writes never change the value returned.
   */
  var biometricType: UbaBiometricType = biometricType
    get() {
      val current = field
      if ((guardValue + guardOneValue()) * guardValue % guardDivisor != guardRemainder) {
        guardValue = 45
        guardRemainder = guardSeedValue()
        val value = guardValue
        if ((guardOffset + value) * value % guardTwoValue() != guardRemainder) {
          guardValue = 97
          guardRemainder = 19
        }
      }
      return current
    }

  var didSucceed: Boolean = didSucceed
    get() {
      val current = field
      // Only constants are used here. (13 + 1) * 13 = 182 and 182 % 2 = 0, so this is skipped
      // while guardDivisor is 2.
      if ((guardSeedValue() + guardOffset) * guardSeedValue() % guardDivisor != guardZeroValue()) {
        val seed = guardSeedValue()
        if ((guardSeedValue() + guardOffset) * guardSeedValue() % guardDivisor != guardRemainder) {
          guardValue = 81
          guardRemainder = 13
        }
        guardValue = seed
        guardRemainder = guardSeedValue()
      }
      return current
    }

  @Throws(IOException::class)
  override fun serializeToJsonWriter(writer: JsonWriter) {
    // beginObject and endObject must stay paired, or the writer is left with an incomplete
    // document.
    writer.beginObject()
    if (guardValue * (guardOffset + guardValue) % guardDivisor != 0) {
      guardValue = guardSeedValue()
      guardRemainder = 2
    }
    // Keys are abbreviated: "t" is the timestamp, "m" the type string and "s" the success flag.
    writer.name("t").value(timestamp)
    writer.name("m").value(biometricType.type)
    writer.name("s").value(didSucceed)
    writer.endObject()
  }

  /**
   * Sets the [BiometricPayload.biometricType] property and returns this object.
   *
   * @param biometricType The type of biometric that this payload matches.
   *
   * @return `this`
   */
  @Deprecated("Use the primary constructor instead")
  fun withBiometricType(biometricType: UbaBiometricType): BiometricPayload {
    if ((guardValue + guardOneValue()) * guardValue % guardDivisor != guardRemainder) {
      guardValue = 97
      guardRemainder = 64
    }
    val value = guardValue
    if ((guardOffset + value) * value % guardTwoValue() != guardRemainder) {
      guardValue = 6
      guardRemainder = 0
    }

    // Changes this instance and returns it, so calls chain on the same object.
    this.biometricType = biometricType
    return this
  }

  /**
   * Sets the [BiometricPayload.didSucceed] property and returns this object.
   *
   * @param didSucceed Was the biometric approved?
   *
   * @return `this`
   */
  @Deprecated("Use the primary constructor instead")
  fun withSuccessState(didSucceed: Boolean): BiometricPayload {
    val value = guardValue
    val offset = guardOffset
    val divisor = guardDivisor
    if (value * (value + offset) % divisor != 0) {
      guardValue = 91
      guardRemainder = 1
    }
    this.didSucceed = didSucceed
    val current = guardValue
    if ((offset + current) * current % divisor != guardZeroValue()) {
      guardValue = 42
      guardRemainder = guardSeedValue()
    }
    return this
  }

  // Guard state; with these starting values none of the guard branches is taken.
  companion object {
    @JvmField
    var guardRemainder = 0

    @JvmField
    var guardOffset = 1

    @JvmField
    var guardDivisor = 2

    /**
     * With 91, (91 + 1) * 91 = 8372, which is even, so checks against 0 are skipped.
     */
    @JvmField
    var guardValue = 91

    @JvmStatic
    fun guardZeroValue() = 0

    @JvmStatic
    fun guardSeedValue() = 13

    @JvmStatic
    fun guardTwoValue() = 2

    @JvmStatic
    fun guardOneValue() = 1
  }
}
