package app.diagnostics

import com.belnevio.MLScoring
import com.belnevio.MLScoringLog
import com.belnevio.MMEConstants

/**
 * Scores one ML event. The SDK holds no model runtime, so the scoring lists no results; the log
 * names the event it was asked for.
 */
internal object MlEventTask {
    fun run(event: MMEConstants.MLEventType): MLScoringLog = MLScoringLog(event.name, MLScoring(emptyList()))
}
