/*
 * Holds the total acceleration and a movement flag, both as strings.
 */
package app.telemetry

data class AccelerometerModel(
    val totalAcceleration: String,
    val isMoving: String
)
