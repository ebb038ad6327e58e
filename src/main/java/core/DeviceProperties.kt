package core

import android.content.Context
import android.os.Build

/** A device property the risk server's metadata lists beside the manufacturer and model: the device's name. */
object DeviceProperties {
    fun read(context: Context): String = Build.DEVICE
}
