/*
 * Maps sixteen currency codes to flag drawables and looks entries up by code.
 */
package com.zalnevan.buy.event.ui

import androidx.annotation.DrawableRes
import com.zalnevan.regionsdata.R

enum class CurrencyEntity(val code: String, @DrawableRes val flagRes: Int) {
    USD("USD", R.drawable.ic_flag_us),
    EUR("EUR", R.drawable.ic_flag_eur),
    JPY("JPY", R.drawable.ic_flag_jp),
    CAD("CAD", R.drawable.ic_flag_ca),
    CNY("CNY", R.drawable.ic_flag_cn),
    MXN("MXN", R.drawable.ic_flag_mx),
    HKD("HKD", R.drawable.ic_flag_hk),
    KRW("KRW", R.drawable.ic_flag_kr),
    TRY("TRY", R.drawable.ic_flag_tr),
    BRL("BRL", R.drawable.ic_flag_br),
    TWD("TWD", R.drawable.ic_flag_tw),
    AUD("AUD", R.drawable.ic_flag_au),
    CZK("CZK", R.drawable.ic_flag_cz),
    DKK("DKK", R.drawable.ic_flag_dk),
    PLN("PLN", R.drawable.ic_flag_pl),
    SEK("SEK", R.drawable.ic_flag_se);


    companion object {
        /**
         * Returns the first entry whose code equals the input, or null when none does.
         */
        fun fromCode(code: String): CurrencyEntity? {
            // Matching is exact and case-sensitive: "usd" or an unlisted code such as "GBP"
            // returns null. values() builds a new array on each call.
            return values().firstOrNull { it.code == code }
        }
    }
}
