/*
 * Carries a region's code, name, calling code and flag resource through an Android Parcel.
 * writeToParcel and createFromParcel must handle the four fields in the same order, and Parcel
 * finds the reader through the static CREATOR.
 */
package com.zalnevan.library.regions.view.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ParcelableRegion(
    val code: String,
    val name: String,
    val callingCode: String = "",
    val flagRes: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(code)
            writeString(name)
            writeString(callingCode)
            writeInt(flagRes)
        }
    }

    class Creator : Parcelable.Creator<ParcelableRegion> {
        override fun createFromParcel(parcel: Parcel): ParcelableRegion {
            return ParcelableRegion(
                code = parcel.readString()!!,
                name = parcel.readString()!!,
                callingCode = parcel.readString()!!,
                flagRes = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ParcelableRegion?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableRegion> = Creator()
    }
}
