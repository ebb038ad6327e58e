package com.belnevio

import com.belnevio.sse.models.RootModel

/** The root detection result; RootModel holds it. */
typealias RootLog = RootModel

/** The malware scan result: its status code and the malware found. */
data class MalwareLog(
    val malwareStatus: String?,
    val malwareList: List<MalwareCategory>?
)

/** One malware signature entry of the malware list, keyed by package name. */
data class MalwareCategory(
    val name: String,
    val category: String,
    val description: String,
    val sigList: MutableList<String>,
    val dexSigList: MutableList<String>
)

/** A message the InAuthenticate server sent for the user to confirm. */
class InAuthenticateMessage(private val confirmationID: String?) {
    fun getConfirmationID(): String? = confirmationID
}

/** The results of scoring one event with the local models. */
data class MLScoring(val results: List<MLScoringResults>)
