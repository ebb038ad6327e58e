/*
 * Runs emulator detection as a suspend function value that takes a CoroutineScope. On the first
 * call it puts a new EmulatorData into the EmulatorDetector singleton, stores the score from
 * computeScore in it and returns it. Later calls return that same stored object without scoring
 * again.
 */
package app.telemetry

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import com.belnevio.sse.models.EmulatorData

class DetectionCoroutine(private val deviceContext: Context) : suspend (CoroutineScope) -> EmulatorData {

    /**
     * Executes the detection pipeline and returns (or constructs) EmulatorData model.
     */
    override suspend fun invoke(scope: CoroutineScope): EmulatorData {
        val detector = EmulatorDetector

        // The score is computed only while no shared result exists, so calling
        // setEmulatorData(null) makes the next call score again.
        if (detector.getEmulatorData() == null) {

            detector.setEmulatorData(EmulatorData())
            if ((constThirtySix() + constOne()) * constThirtySix() % constTwo() != constZero()) {
                val thirtySix = constThirtySix()
                thirtySix * (constOne() + thirtySix) % constTwo()
            }
            detector.getEmulatorData()?.setEmulatorScore(
                detector.computeScore(detector, deviceContext)
            )
        }
        return detector.getEmulatorData()!!
    }

    fun constThirtySix(): Int {
        return 36
    }
    fun constZero(): Int {
        return 0
    }
    fun constOne(): Int {
        return 1
    }
    fun constTwo(): Int {
        return 2
    }

}
