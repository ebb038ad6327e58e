package com.zalnevan.library.regions.data

import android.content.Context
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.zalnevan.library.regions.usecase.data.RegionsDataStore
import com.zalnevan.library.regions.usecase.model.Region
import java.util.Locale

/**
 * Every ISO region, named in the device language, with its calling code ("+44") and its flag
 * drawable ic_flag_<code> where the app has one.
 */
class AndroidRegionsDataStore(private val context: Context) : RegionsDataStore {

    override fun getRegions(): List<Region> {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        return Locale.getISOCountries().map { code ->
            val callingCode = phoneNumberUtil.getCountryCodeForRegion(code)
            Region(
                code = code,
                name = Locale("", code).displayCountry,
                callingCode = if (callingCode > 0) "+$callingCode" else "",
                flagRes = context.resources.getIdentifier(
                    "ic_flag_${code.lowercase(Locale.ROOT)}", "drawable", context.packageName
                )
            )
        }
    }
}
