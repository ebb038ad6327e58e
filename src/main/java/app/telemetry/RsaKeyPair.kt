/*
 * Holds a public and a private key together with value equality: two pairs are equal only when
 * both keys compare equal, and hashCode combines the same two keys so equal pairs hash alike.
 */
package app.telemetry

import java.security.PrivateKey
import java.security.PublicKey

class RsaKeyPair(
  val publicKey: PublicKey,
  
  val privateKey: PrivateKey,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is RsaKeyPair) {
      return false
    }
    if (publicKey != other.publicKey) {
      return false
    }
    if (privateKey != other.privateKey) return false

    return true
  }

  override fun hashCode(): Int {
    var result = publicKey.hashCode()
    result = result * 31 + privateKey.hashCode()
    return result
  }

  override fun toString(): String {
    return "RsaKeyPair(publicKey=$publicKey, privateKey=$privateKey)"
  }
}
