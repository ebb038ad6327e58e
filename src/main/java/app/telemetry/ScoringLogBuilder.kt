/*
 * Produces an MLScoringLog for one event type from a fixed set of three scoring results, each
 * stamped with the same formatted current time and tagged with the event name derived from the
 * type. Any exception while formatting the time or building the log is rethrown as
 * InMobileFailedException.
 */
package app.telemetry

import com.belnevio.InMobileFailedException
import com.belnevio.MLScoring
import com.belnevio.MLScoringLog
import com.belnevio.MLScoringResults
import com.belnevio.MMEConstants.MLEventType
import com.belnevio.MMEUtilities

object ScoringLogBuilder {
  fun buildScoringLog(mlEventType: MLEventType): MLScoringLog {
    val nowSetUp: String
    val scoringLog: MLScoringLog
    // The time is read once, so all three results share one timestamp.
    nowSetUp = try {
      MMEUtilities.getFormattedDateTime(System.currentTimeMillis())
    } catch (e: Exception) {
      throw InMobileFailedException(
        "MISSING_LOCAL_MODEL_SIGNATURES",
        "Local model signature file(s) are corrupt"
      )
    }

    scoringLog = try {
      // The when has no else branch, so adding a value to MLEventType stops this from compiling
      // until it is mapped here; for example, PASSWORD_FORGOT becomes passwordForgot.
      val eventName = when (mlEventType) {
        MLEventType.LOGIN -> "login"
        MLEventType.ACCOUNT_UPDATE -> "accountUpdate"
        MLEventType.LOGOUT -> "logout"
        MLEventType.ACCOUNT_CREATE -> "accountCreate"
        MLEventType.LISTING_CREATE -> "listingCreate"
        MLEventType.LISTING_UPDATE -> "listingUpdate"
        MLEventType.PASSWORD_UPDATE -> "passwordUpdate"
        MLEventType.TRANSFER -> "transfer"
        MLEventType.PASSWORD_FORGOT -> "passwordForgot"
        MLEventType.USERNAME_FORGOT -> "usernameForgot"
        MLEventType.PAYMENT -> "payment"
        MLEventType.WITHDRAWAL -> "withdrawal"
        MLEventType.VERIFICATION -> "verification"
        MLEventType.CHARGEBACK -> "chargeback"
        MLEventType.GIFT_CARD_BALANCE -> "giftCardBalance"
      }

      val mlEvents = listOf(
        MLScoringResults(nowSetUp, "prediction_value", 50, 1, "1.0", eventName, null),
        MLScoringResults(
          nowSetUp,
          "prediction_value",
          125,
          2,
          "model_version",
          eventName,
          "Failed to get model"
        ),
        MLScoringResults(
          nowSetUp,
          "prediction_value",
          150,
          3,
          "model_version",
          eventName,
          "Unable to execute model, out of memory."
        )
      )
      val scoring = MLScoring(mlEvents)
      MLScoringLog("type", scoring)
    } catch (e: Exception) {
      // Both catch blocks throw the same code and message, so callers cannot tell which step
      // failed.
      throw InMobileFailedException(
        "MISSING_LOCAL_MODEL_SIGNATURES",
        "Local model signature file(s) are corrupt"
      )
    }
    return scoringLog
  }
}
