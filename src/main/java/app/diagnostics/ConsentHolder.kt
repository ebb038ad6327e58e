/*
 * Coordinates a device-side SDK's exchange with its server. Public methods check that the device
 * is ready, registered and entitled, ask opaqueObjectCore for an outbound message, and return it
 * as UTF-8 JSON bytes. Inbound server payloads go through processResponse, which dispatches each
 * object by type and writes signature lists, deltas, ML models, broadcast keys and instruction-set
 * settings into storage. Later calls read those stored values back: sendScoringLogs filters its
 * logs by the stored log config and disabled list, getListVersion reports stored versions, and
 * requestSignatureFiles uses the malwareV1 flag to choose between a full fetch and a delta
 * request. The whitebox methods keep named byte blobs in their own storage area.
 */
package app.diagnostics

import android.content.pm.PackageManager

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.belnevio.InAuthenticateMessage
import com.belnevio.InMobileFailedException
import com.belnevio.InvalidParameterException
import com.belnevio.MLScoringLog
import com.belnevio.MMEConstants
import com.belnevio.MalwareCategory
import com.belnevio.MalwareLog
import com.belnevio.WhiteboxPolicy
import com.belnevio.sse.models.DeltaResponse
import com.belnevio.sse.models.DisabledLogs
import com.belnevio.sse.models.ErrorData
import com.belnevio.sse.models.MLModel
import com.belnevio.sse.models.MalwareSigFile
import com.belnevio.sse.models.ModelVersion
import com.belnevio.sse.models.Models
import com.belnevio.sse.models.RegistrationResponse
import com.belnevio.sse.models.Response
import com.belnevio.sse.models.ServerInstructionSet
import com.belnevio.sse.models.ServerKeys
import com.belnevio.sse.models.SigFileVersions
import com.belnevio.sse.models.SignatureData

import app.telemetry.Entitlement
import app.telemetry.ExceptionHolder
import app.telemetry.TextCodec
import app.telemetry.JsonParser2
import app.telemetry.ProviderListener
import app.telemetry.SecurePrefs
import app.telemetry.StorageArea

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Every constructor parameter is a val, so instances hold no mutable state of their own;
 * persistent state lives in storage and stateManager, and the companion keeps two process-wide
 * values. Methods that use more than one guard always call them in the same order:
 * checkInitialized, then checkRegistered, then checkEntitlement. An unready device therefore
 * reports SDK_NOT_INITIALIZED before any registration or licence error.
 */
class ConsentHolder internal constructor(
    internal val opaqueObjectCore: LogSender,
    internal val serializer: JsonParser2,
    internal val storage: SecurePrefs,
    private val dataManager: DataManager,
    private val entitlementsService: EntitlementChecker,
    private val stateManager: DeviceRegistrar
) {

    companion object {
        /** The disclosures the app last gave the SDK; the collectors that need one read it here. */
        @Volatile
        var disclosureMap: Map<MMEConstants.DISCLOSURES, Boolean>? = null

        /**
         * Returns disclosureMap as it is. It stays null until something assigns it, and nothing in
         * this class assigns it.
         */
        fun loadCache(): Map<MMEConstants.DISCLOSURES, Boolean>? = disclosureMap

        private val versionRegex = Regex(
            "((\\d+)\\.(\\d+)\\.(\\d+))|((\\d+)\\.(\\d+))|(\\d+)"
        )

        // Default value that marks a failed white box read
        private val emptyBytes = ByteArray(0)

        /** Risk extras passed to the latest [sendScoringLogs] call */
        var riskExtras: Map<String?, Any?>? = null
            /**
             * The setter is private, so outside code can only read the value. It keeps the extras
             * after the call returns until the next sendScoringLogs overwrites them, and nothing
             * here clears it.
             */
            private set
    }

    /**
     * Processes the server signature file data.
     * Writes that data to storage for later usage
     * @param sigData  the signature file data from another message
     */
    private fun processSignatureData(sigData: SignatureData) {
        // Dispatches on the signature file type; any type without a branch is ignored without
        // error. Each branch that stores data writes both the local and the remote version key
        // along with it. processResponse calls this from its registration_response and
        // signature_list branches.
        when (sigData.type) {
            "malware" -> {
                // Only within V1 do we need to funnel the data
                // into a custom data structure
                var appsElemJSON: JsonElement? = null
                // V1 data arrives as two JSON objects in entry, and the apps list and the dexApps
                // list may sit in either one, so each lookup tries one index and falls back to the
                // other. An exception in a lookup is logged and leaves that element null, which
                // skips its loop below.
                var dexElemJSON: JsonElement? = null

                try {
                    // Try to get the apps object
                    appsElemJSON = (sigData.entry[0] as JsonElement).asJsonObject.get("apps")

                    if (appsElemJSON == null) {
                        // Not in the first entry, try the second one
                        appsElemJSON = (sigData.entry[1] as JsonElement).asJsonObject.get("apps")
                    }
                } catch (error: PackageManager.NameNotFoundException) {
                    /* Noop */
                } catch (error: Exception) {
                    ExceptionLogger.logException(error)
                }

                // The dexApps lookup tries index 1 before index 0, the reverse of the apps lookup.
                try {
                    // Get the json object at [dexApps], preferring the second entry
                    dexElemJSON = (sigData.entry[1] as JsonElement).asJsonObject.get("dexApps")

                    if (dexElemJSON == null) {
                        dexElemJSON = (sigData.entry[0] as JsonElement).asJsonObject.get("dexApps")
                    }
                } catch (error: PackageManager.NameNotFoundException) {
                    /* Noop */
                } catch (error: Exception) {
                    ExceptionLogger.logException(error)
                }

                // Our deduplicated list of apps to sigs
                val outputMalwareMap = mutableMapOf<String, MutableList<MalwareCategory>>()

                // Both passes write into outputMalwareMap, so a package found in both apps and
                // dexApps ends up with one category holding both lists. Example: apps
                // [{"p":"s1"},{"p":"s2"}] and dexApps [{"p":"d1"}] give p -> [MalwareCategory(p,
                // sigList [s1, s2], dexSigList [d1])].
                if (appsElemJSON != null) {
                    val appsArrJSON = appsElemJSON.asJsonArray

                    // Each array item is a single {packageName: signature} pair; they are
                    // grouped into one category per package name
                    if (appsArrJSON != null) {
                        // Only the first key of each object is read, and any extra keys are
                        // ignored. An object with no keys makes next() throw, and this loop does
                        // not catch it. asString needs a JSON primitive value.
                        appsArrJSON.forEach { it ->
                            val singleEntry = it.asJsonObject.entrySet().iterator().next()
                            // This key is the packageName
                            val packageName = singleEntry.key

                            // The signature associated with the package
                            val malName = singleEntry.value.asString

                            // Add it to the output map
                            val listCatForPackage = if (outputMalwareMap.containsKey(
                                    packageName
                                )
                            ) {
                                // In this branch a package's list always holds the single category
                                // built here, so appending to element 0 and rebuilding a one-item
                                // list keeps that shape.
                                outputMalwareMap[packageName]?.let { malList ->
                                    malList[0].sigList.add(malName)
                                    mutableListOf(malList[0])
                                }
                            } else {
                                // Otherwise we need to create one
                                val newCategory = (MalwareCategory(packageName, "", "",
                                    mutableListOf(malName), mutableListOf()))
                                // A package seen for the first time gets a category with empty
                                // strings in the two middle fields and this signature as its only
                                // sigList item.
                                mutableListOf(newCategory)
                            }

                            // The let can return null only when the lookup misses, and containsKey
                            // has ruled that out, so the map is written on every pass.
                            if (listCatForPackage != null) {
                                outputMalwareMap[packageName] = listCatForPackage
                            }
                        }
                    }
                }

                if (dexElemJSON != null) {
                    val dexArrJSON = dexElemJSON.asJsonArray

                    if (dexArrJSON != null) {
                        // Do the same thing for the dex style stuff
                        // the output happens to be the same exact structure
                        dexArrJSON.forEach { it ->
                            val singleEntry = it.asJsonObject.entrySet().iterator().next()
                            // This key is the packageName
                            val packageName = singleEntry.key

                            // The dex signature associated with the package
                            val malName = singleEntry.value.asString

                            // Add it to the output map
                            val listCatForPackage = if (outputMalwareMap.containsKey(
                                    packageName
                                )
                            ) {
                                // Same merge as the apps pass but into dexSigList, so it extends
                                // the categories the apps pass created.
                                outputMalwareMap[packageName]?.let { malList ->
                                    malList[0].dexSigList.add(malName)
                                    mutableListOf(malList[0])
                                }
                            } else {
                                // Otherwise we need to create one
                                val newCategory = (MalwareCategory(packageName, "", "",
                                    mutableListOf(), mutableListOf(malName)))
                                // A dex-only package gets an empty sigList and this dex signature
                                // as its only dexSigList item.
                                mutableListOf(newCategory)
                            }

                            if (listCatForPackage != null) {
                                outputMalwareMap[packageName] = listCatForPackage
                            }
                        }
                    }
                }

                // Set the flag specifying that V1 data exists
                storage.store("malwareV1", "malwareV1")

                // The malwareV1 flag written just above makes the next requestSignatureFiles do a
                // full fetch instead of a delta request. mwSigListVersion is the local version and
                // remoteMwSigVersion the server's latest; both take this file's version here.
                storage.store("mwSigListVersion", sigData.version)
                storage.store("remoteMwSigVersion", sigData.version)

                // The grouped map is wrapped with its version and stored as a single JSON string
                // under mwSigList, which applyDelta later reads and rewrites.
                val newMalwareSigFile = MalwareSigFile(sigData.version, outputMalwareMap)
                val newSigFileString = serializer.toJson(newMalwareSigFile)

                storage.store("mwSigList", newSigFileString)
            }

            "malwareV2" -> {
                // The V2 entry holds one object whose applications array already has the
                // MalwareCategory shape, so it is deserialised directly rather than rebuilt.
                var appsJsonElement: JsonElement? = null

                try {
                    // Try to get the applications object
                    val entry = sigData.entry[0] as JsonElement

                    appsJsonElement = entry.asJsonObject.get("applications")
                } catch (error: PackageManager.NameNotFoundException) {
                    /* Noop */
                } catch (error: Exception) {
                    ExceptionLogger.logException(error)
                }

                // Without an applications array nothing is stored and the versions stay as they
                // were. Unlike the V1 branch, this branch never sets the malwareV1 flag.
                if (appsJsonElement != null) {
                    val mwListData = serializer.fromJson(
                        appsJsonElement.toString(),
                        Array<MalwareCategory>::class.java
                    )
                    // Categories are grouped by name, and entries that share a name are all kept
                    // in input order. Two items named p, for example, give p -> [first, second].
                    val mwSigMap = mwListData.fold(mutableMapOf<String, MutableList<MalwareCategory>>()) { acc, cls ->
                        if (acc.containsKey(cls.name)) {
                            val malList = acc[cls.name]
                            malList?.add(cls)
                        } else {
                            acc[cls.name] = mutableListOf(cls)
                        }

                        acc
                    }

                    storage.store("mwSigListVersion", sigData.version)
                    storage.store("remoteMwSigVersion", sigData.version)

                    val newMalwareSigFile = MalwareSigFile(sigData.version, mwSigMap)
                    val newSigFileString = serializer.toJson(newMalwareSigFile)

                    storage.store("mwSigList", newSigFileString)
                }
            }


            "root" -> {
                // Stores the whole SignatureData object, type and version included, not just its
                // entries.
                val rootSigString = serializer.toJson(sigData)
                storage.store("rootSigListVersion", sigData.version)
                storage.store("remoteRootSigVersion", sigData.version)

                storage.store("rootSigList", rootSigString)
            }

            "log_config" -> {
                // joinToString separates with ", ", and sendScoringLogs splits on "," and then
                // trims. Entries "a" and "b" are therefore stored as "a, b" and read back as [a,
                // b]. Each entry must be a JSON primitive for asString, and an entry that contains
                // a comma would be read back as two names.
                val logConfigList = sigData.entry.joinToString { jsonElem ->
                    (jsonElem as JsonElement).asString
                }

                storage.store("logConfigListVersion", sigData.version)
                storage.store("remoteLogConfigVersion", sigData.version)
                storage.store("logConfigListVersion", sigData.version)
                storage.store("remoteLogConfigVersion", sigData.version)

                storage.store("logConfigList", logConfigList)
            }
        }
    }

    /**
     * Deletes the previously saved models and replaces them with the models in the
     * parameters if they are enabled
     * @param models ml models to be saved
     */
    private fun storeMLModels(models: List<MLModel>) {
        // Delete existing models in storage
        var model = 0

        // Stored models are cleared by probing INMOBILE_ML_0, INMOBILE_ML_1 and so on until the
        // first missing key, so only an unbroken run of indices starting at 0 is removed. The keys
        // written below use model_id, and the two schemes agree only when ids count up from 0.
        while (storage.getDecrypted(StorageArea.general, "INMOBILE_ML_$model") != null) {
            storage.removeEntry(
                StorageArea.general,
                "INMOBILE_ML_$model"
            )

            model += 1
        }

        // An empty list returns after the clearing step without rewriting modelVersion, so the
        // stored version map keeps its previous entries.
        if (models.isEmpty()) {
            return
        }

        // Get map and update any existing stored models
        val modelVersionMap = storage.getPlainKey("modelVersion")?.let { strMap ->
            val type = object : TypeToken<MutableMap<Int, ModelVersion>>() {}.type
            // The stored map is keyed by model_id. Because the TypeToken names Int, Gson rebuilds
            // the Int keys from their JSON string form. A missing key gives an empty map.
            serializer.fromJson(strMap, type) as MutableMap<Int, ModelVersion>
        } ?: mutableMapOf()

        SdkLogger.warn()
        for (mlModel in models) {
            val modelName = "INMOBILE_ML_" + mlModel.model_id

            if (mlModel.enabled) {
                // Update data with new model data
                SdkLogger.warn()
                // An enabled model reuses its stored version entry when one exists, or starts a
                // new one at model_version.
                val modelVersionData: ModelVersion = modelVersionMap[mlModel.model_id] ?: ModelVersion(
                    mlModel.model_id,
                    version = mlModel.model_version)

                // Only a model that has data is written, as its full JSON, and only then does its
                // version move to model_version. With null data nothing is stored under its name,
                // and an existing entry keeps its old version.
                if (mlModel.model_data != null) {
                    storage.putEncrypted(
                        StorageArea.general,
                        modelName,
                        serializer.toJson(mlModel))
                    modelVersionData.version = mlModel.model_version
                }

                modelVersionMap[mlModel.model_id] = modelVersionData
            } else {
                // Make sure to delete the version if model is not enabled
                storage.removeEntry(StorageArea.general, modelName)
                // A disabled model loses both its stored data and its version entry.
                modelVersionMap.remove(mlModel.model_id)
            }
        }

        // The map is written back once, after the loop. It then reflects every model in this batch
        // plus any earlier entries the batch did not mention.
        storage.store("modelVersion",
            serializer.toJson(modelVersionMap)
        )
    }

    /**
     * Applies a delta response to an existing sigfile
     * @param instruction the delta response sig data
     * @return the updated version list
     */
    private fun applyDelta(instruction: Response.Obj): Map<String, String?> {
        // Parses the delta and builds a one-entry map from the normalised type to currentVersion,
        // which processResponse merges into its output. This map is returned whether or not the
        // delta gets applied.
        val deltaResponse = serializer.fromJson(instruction.data.toString(), DeltaResponse::class.java)
        // "malwareV2" is reported as "malware" to match the key used by the signature_list branch,
        // and a missing type defaults to "malware".
        val type = deltaResponse.type?.replace(oldValue = "malwareV2", newValue = "malware") ?: "malware"
        val deltaRespVersionMap: MutableMap<String, String?> = mutableMapOf(Pair(type, deltaResponse.currentVersion))

        // No changes were made so don't store anything
        if (deltaResponse.previousVersion == deltaResponse.currentVersion) {
            return deltaRespVersionMap
        }

        // Apply the deltas to the current sig list (if possible)
        val currentSigFile = storage.getPlainKey("mwSigList") ?: return deltaRespVersionMap

        // Reaching this point means a stored mwSigList exists; without one the delta is dropped
        // and nothing is written. Every change below mutates sigFileObj in memory, and the result
        // is stored once at the end.
        val sigFileObj = serializer.fromJson(currentSigFile, MalwareSigFile::class.java)

        // Do deletions
        deltaResponse.groupDeltas.applications?.deletions?.forEach { mwCategory ->
            val remaining = sigFileObj.malwareMap[mwCategory.name]?.filter {
                // Whole-category deletions remove every entry equal to the given category. A
                // package whose list becomes empty, or that was absent, is removed from the map.
                it != mwCategory
            }
            if (remaining != null && remaining.isNotEmpty()) {
                sigFileObj.malwareMap[mwCategory.name] = remaining.toMutableList()
            } else {
                sigFileObj.malwareMap.remove(mwCategory.name)
            }
        }

        // Per-signature deletions: pkg.key is the package and pkg.value the signatures to drop.
        // removeAll runs on every category as a side effect of the predicate, and a category is
        // dropped only when it changed and both of its lists are now empty. Example: categories
        // [sigList s1] and [sigList s1, s2] with deletion [s1] leave one category holding [s2].
        deltaResponse.groupDeltas.apps?.deletions?.forEach { pkg ->
            sigFileObj.malwareMap[pkg.key]?.let {
                val remaining = it.filterNot { cat ->
                    cat.sigList.removeAll(pkg.value) && cat.sigList.isEmpty() && cat.dexSigList.isEmpty()
                }
                if (remaining.isEmpty()) {
                    sigFileObj.malwareMap.remove(pkg.key)
                } else {
                    sigFileObj.malwareMap[pkg.key] = remaining.toMutableList()
                }
            }

        }
        // Dex deletions follow the same rule against dexSigList. A category that still holds app
        // signatures survives even after losing all of its dex signatures.
        deltaResponse.groupDeltas.dexApps?.deletions?.forEach { pkg ->
            sigFileObj.malwareMap[pkg.key]?.let {
                val remaining = it.filterNot { cat ->
                    cat.dexSigList.removeAll(pkg.value) && cat.sigList.isEmpty() && cat.dexSigList.isEmpty()
                }
                if (remaining.isEmpty()) {
                    sigFileObj.malwareMap.remove(pkg.key)
                } else {
                    sigFileObj.malwareMap[pkg.key] = remaining.toMutableList()
                }
            }
        }


        // Do additions
        deltaResponse.groupDeltas.applications?.additions?.forEach { mwCategory ->
            if (sigFileObj.malwareMap.containsKey(mwCategory.name)) {
                // All deletions run before any additions, so a signature named in both ends up
                // present. A whole category is added to an existing package only if no equal
                // category is already in its list.
                val curMwCatSigList = sigFileObj.malwareMap[mwCategory.name]
                if (curMwCatSigList != null && !curMwCatSigList.contains(mwCategory)) {
                    sigFileObj.malwareMap[mwCategory.name]?.add(mwCategory)
                }
            } else {
                // It doesn't exist add it
                sigFileObj.malwareMap[mwCategory.name] = mutableListOf(mwCategory)
            }
        }

        // A signature addition becomes a new category for that package. The whole addition is
        // skipped when any existing category already has any of its signatures: an existing
        // sigList [s1] and an addition [s1, s2] leave s2 out.
        deltaResponse.groupDeltas.apps?.additions?.forEach { pkgToSigName ->
            val dedupMwCatObj = MalwareCategory(pkgToSigName.key, "", "",
                pkgToSigName.value.toMutableList(),
                mutableListOf())
            if (sigFileObj.malwareMap.containsKey(pkgToSigName.key)) {
                val curMwCatSigList = sigFileObj.malwareMap[pkgToSigName.key]
                if (curMwCatSigList != null) {
                    // Skip it when any of its signatures is already known for this package
                    val alreadyPresent = curMwCatSigList.any { mwItem ->
                        mwItem.sigList.any { pkgToSigName.value.contains(it) }
                    }
                    if (!alreadyPresent) {
                        sigFileObj.malwareMap[pkgToSigName.key]?.add(dedupMwCatObj)
                    }
                }
            } else {
                // It doesn't exist add it
                sigFileObj.malwareMap[pkgToSigName.key] = mutableListOf(dedupMwCatObj)
            }

        }

        // Dex additions use the same all-or-nothing check against dexSigList. A package can
        // therefore gain several categories, one for each accepted addition.
        deltaResponse.groupDeltas.dexApps?.additions?.forEach { pkgToSigName ->
            val dedupMwCatObj = MalwareCategory(pkgToSigName.key, "", "",
                mutableListOf(),
                pkgToSigName.value.toMutableList())
            if (sigFileObj.malwareMap.containsKey(pkgToSigName.key)) {
                val curMwCatSigList = sigFileObj.malwareMap[pkgToSigName.key]
                if (curMwCatSigList != null) {
                    // Skip it when any of its dex signatures is already known for this package
                    val alreadyPresent = curMwCatSigList.any { mwItem ->
                        mwItem.dexSigList.any { pkgToSigName.value.contains(it) }
                    }
                    if (!alreadyPresent) {
                        sigFileObj.malwareMap[pkgToSigName.key]?.add(dedupMwCatObj)
                    }
                }
            } else {
                // It doesn't exist add it
                sigFileObj.malwareMap[pkgToSigName.key] = mutableListOf(dedupMwCatObj)
            }
        }

        // Only the local mwSigListVersion advances to currentVersion; remoteMwSigVersion is left
        // as it is.
        sigFileObj.version = deltaResponse.currentVersion
        val sigFileObjStr = serializer.toJson(sigFileObj)
        storage.store("mwSigList", sigFileObjStr)
        storage.store("mwSigListVersion", sigFileObj.version)
        return deltaRespVersionMap
    }

    /**
     * Checks that the InMobile or InAuthenticate entitlement is available
     * @throws InMobileFailedException when neither is present
     */
    private fun checkEntitlement() {
        // Either entitlement is enough. Both calls use the default awaitValidation = true.
        if (!hasEntitlement(Entitlement.inMobile) && !hasEntitlement(Entitlement.IN_AUTHENTICATE)) {
            throw InMobileFailedException("SDK_LICENSE: INMOBILE_NOT_PROVISIONED",
                "InMobile or InAuthenticate entitlement missing")
        }
    }

    /**
     * Check if the SDK is initialized otherwise throw the exception
     */
    private fun checkInitialized() {
        // Readiness comes from stateManager.isReady(). Registration is a separate state, which
        // checkRegistered tests.
        if (!stateManager.isReady()) {
            throw InMobileFailedException("SDK_NOT_INITIALIZED",
                "The device is not initialized")
        }
    }

    /**
     * Public, unlike the other two guards. It uses stateManager.isFullyInitialized(), the same
     * test that isRegistered returns without throwing.
     */
    fun checkRegistered() {
        if (!stateManager.isFullyInitialized()) {
            throw InMobileFailedException("INMOBILE_SDK_NOT_REGISTERED",
                "The device is not registered")
        }
    }

    suspend fun initializeWithKeys(
        accountGUID: String?,
        serverKeysMessage: ByteArray?,
        projectTag: String?,
        loginBuildVersion: String?
    ) {
        SdkLogger.warn()
        ProviderListener.register()
        // Refuse to initialize while a Frida server is present on the device
        if (File("/data/local/tmp/frida-server").exists() ||
            File("/data/local/tmp/re.frida.server").exists()
        ) {
            // This file check runs before any argument is validated, so initialisation fails when
            // either path exists even with valid inputs. Only existence is tested.
            throw InMobileFailedException("INITIALIZE_FAILED", "Initialize failed, device is compromised")
        }

        // AccountGUID has to be valid
        if (accountGUID.isNullOrEmpty()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : ACCOUNT_GUID",
                "AccountGUID is null or empty during initialize"
            )
        }

        if (serverKeysMessage == null || serverKeysMessage.isEmpty()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : SERVER_KEYS_MESSAGE",
                "ServerKeysMessage is null or empty during initialize"
            )
        }

        // The key message is decoded as UTF-8 JSON into ServerKeys. Any parse failure is logged
        // and replaced by a generic INTERNAL_ERROR, so callers do not receive the original
        // exception.
        val parsedKeys = runCatching {
            serializer.fromJson(
                serverKeysMessage.toString(Charsets.UTF_8),
                ServerKeys::class.java
            )
        }.getOrElse { error ->
            SdkLogger.error(error)
            throw InMobileFailedException("INTERNAL_ERROR", "Failed to deserialize the server keys")
        }

        // accountGUID and a non-null projectTag are Base64 encoded before they reach stateManager.
        // A null projectTag stays null, and loginBuildVersion passes through unchanged.
        stateManager.registerDevice(
            TextCodec.base64Encode(accountGUID),
            parsedKeys,
            if (projectTag !== null) TextCodec.base64Encode(projectTag) else null,
            loginBuildVersion
        )
    }

    /**
     * Refresh device state, initialize with the server keys and build the resulting payload.
     */
    suspend fun initializeSdk(
        accountGuid: String?,
        serverKeys: ByteArray?,
        translationKey: String?,
        androidId: String?,
        projectTag: String?
    ): ByteArray {
        // These checks repeat those in initializeWithKeys so that bad input fails before
        // initializeStorage is called.
        if (accountGuid.isNullOrEmpty()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : ACCOUNT_GUID",
                "AccountGUID is null or empty during initialize"
            )
        }

        if (serverKeys == null || serverKeys.isEmpty()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : SERVER_KEYS_MESSAGE",
                "ServerKeysMessage is null or empty during initialize"
            )
        }

        // The order matters: storage is initialised first, then the keys are registered, then
        // buildPayload, which needs checkInitialized to pass, builds the outbound message with no
        // messages map.
        stateManager.initializeStorage()
        initializeWithKeys(accountGuid, serverKeys, translationKey, androidId)
        return buildPayload(null, projectTag)
    }

    /**
     * Refresh device state.
     */
    suspend fun refreshState() {
        // Only re-runs initializeStorage. It does not register keys or build a payload.
        stateManager.initializeStorage()
    }

    fun isRegistered(): Boolean {
        return stateManager.isFullyInitialized()
    }


    /**
     * Passes straight through to entitlementsService. awaitValidation defaults to true here, and
     * every internal call in this class relies on that default.
     */
    fun hasEntitlement(entitlement: Entitlement, awaitValidation: Boolean = true): Boolean {
        return entitlementsService.hasEntitlement(entitlement, awaitValidation)
    }


    fun authenticateBiometric(
        activity: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        // All three guards run before the prompt is resolved, so an uninitialised device fails
        // with SDK_NOT_INITIALIZED even when biometrics are unsupported.
        checkInitialized()
        checkRegistered()
        checkEntitlement()
        resolveBiometricPrompt().authenticate(activity, promptInfo, callback)
    }

    fun isBiometricAvailable(): Boolean {
        // Only the initialisation guard runs here; registration and entitlement are not required.
        checkInitialized()
        return resolveBiometricPrompt().isFingerprintChanged()
    }

    private fun resolveBiometricPrompt(): BiometricAuthHandler {
        // Biometric support is gated on FlagStore. The message names both the required flag and
        // FlagStore.current(), so the caller can see the mismatch.
        if (!FlagStore.supports(FlagStore.biometric)) {
            throw InMobileFailedException(
                buildString {
                    append("Biometrics features are only available in the \"")
                    append(FlagStore.biometric)
                    append("\" library versions, you are running \"")
                    append(FlagStore.current())
                    append("\".")
                }
            )
        }

        // The handler is the first BiometricAuthHandler among InMobileCore.listeners(). With none
        // registered, error() throws IllegalStateException with the message shown.
        return InMobileCore.listeners()
            .filterIsInstance<BiometricAuthHandler>()
            .firstOrNull() ?: error("Required value was null.")
    }

    suspend fun runMLEvent(event: MMEConstants.MLEventType): MLScoringLog {
        checkInitialized()
        checkRegistered()
        checkEntitlement()
        // The guards run on the caller's dispatcher. Only the task itself moves to Dispatchers.IO,
        // and its result is returned as it is.
        return withContext(Dispatchers.IO) {
            MlEventTask.run(event)
        }
    }

    suspend fun updateEnabled(shouldRun: Boolean): Any? {
        checkInitialized()
        checkRegistered()
        checkEntitlement()
        // Same pattern as runMLEvent: the guards run first, then EnabledStateTask runs on the IO
        // dispatcher.
        return withContext(Dispatchers.IO) {
            EnabledStateTask.run(shouldRun)
        }
    }

    fun processResponse(opaqueObject: ByteArray?): Map<String, String?> {
        // Only initialisation is checked, not registration, because this method handles
        // registration_response and calls stateManager.markRegistered().
        checkInitialized()

        if (opaqueObject == null || opaqueObject.isEmpty()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : OPAQUE_OBJECT",
                "The payload from the server is null or empty"
            )
        }
        val outputMap = mutableMapOf<String, String?>()
        // Objects are handled in the order the parsed response lists them, and each one writes to
        // storage at once. A throw part way through, such as license_expired, leaves the earlier
        // objects applied and discards outputMap.
        val parsedResponse = opaqueObjectCore.parseResponse(opaqueObject)

        parsedResponse.objs.forEach {

            // Types with no branch are skipped without error.
            when (it.type) {
                "error" -> {
                    val errorObj = serializer.fromJson(
                        it.data.toString(),
                        ErrorData::class.java
                    )

                    // Only license_expired stops processing. Any other error type is logged and
                    // the loop continues.
                    if (errorObj.type == "license_expired") {
                        throw InMobileFailedException(
                            "SDK_LICENSE: NOT FOUND",
                            "The SDK license is expired"
                        )
                    } else {
                        SdkLogger.info("HandlePayload error: ${errorObj.type}")
                    }
                }

                "registration_response" -> {
                    val registrationRespObj = serializer.fromJson(
                        it.data.toString(),
                        RegistrationResponse::class.java
                    )

                    SdkLogger.warn()
                    // Within a registration response, ML models are stored first, then each
                    // signature file, then versions and broadcast keys. markRegistered runs last,
                    // so an exception anywhere earlier in this branch leaves the device unmarked.
                    registrationRespObj.mlResponse?.let { mlModels ->
                        storeMLModels(mlModels.data.models)
                    }

                    SdkLogger.warn()
                    // Add provided signature data to storage
                    registrationRespObj.signatureList.forEach {
                        processSignatureData(it.data)
                    }

                    // Add versions to map of signature list versions
                    outputMap.putAll(registrationRespObj.getVersions())

                    // See if we have a broadcast_key_set to add

                    SdkLogger.warn()
                    // Each broadcast key pair is stored encrypted in the general area under its
                    // own key. The casts throw if a key or value is not a String.
                    registrationRespObj.broadcastkey?.data?.forEach { data ->
                        storage.putEncrypted(StorageArea.general, data.key as String, data.value as String)
                    }

                    stateManager.markRegistered()
                }

                "response_delta" -> {
                    // Delta response for a signature file has been received
                    // we need to apply that delta to the current cached version of the file
                    // (if we have one) or just discard it if we don't
                    outputMap.putAll(applyDelta(it))
                }

                "signature_list" -> {
                    // The output key uses the same malwareV2-to-malware rename as applyDelta, so
                    // callers see one key for both malware formats, mapped to the file's version.
                    val sigList = serializer.fromJson(it.data.toString(), SignatureData::class.java)
                    processSignatureData(sigList)
                    val type = sigList.type.replace(oldValue = "malwareV2", newValue = "malware")
                    outputMap.put(type, sigList.version)
                }

                "broadcast_key_set" -> {
                    // Pairs are stored exactly as in the registration branch, with each key and
                    // value cast to String.
                    val typeToken = object : TypeToken<HashMap<String, String>>() {}.type
                    val broadcastObj = serializer.fromJson(
                        it.data.toString(),
                        typeToken
                    ) as HashMap<*, *>

                    broadcastObj.forEach { data ->
                        storage.putEncrypted(StorageArea.general, data.key as String, data.value as String)
                    }
                }

                "customer_messages" -> {
                    // Add the list data to the output map
                    if (it.data.asJsonObject.get("items").isJsonArray) {
                        // When items is an array, "result" receives the whole customer_messages
                        // object as JSON and "messages" receives just the items array. A later
                        // customer_messages object overwrites both keys.
                        outputMap.putAll(mapOf(Pair("result", it.data.toString())))
                        outputMap.put("messages", it.data.asJsonObject.get("items").toString())
                    }
                }

                "server_instruction_set" -> {
                    // Add the associated values to storage
                    val instructionSet = serializer.fromJson(
                        it.data.toString(),
                        ServerInstructionSet::class.java
                    )

                    // entitlements and disabledLogs go to the secured area as the toString of the
                    // parsed values. sendScoringLogs later reads disabledLogs back as a JSON list
                    // of strings.
                    storage.putEncrypted(StorageArea.secured,
                        "entitlements",
                        instructionSet.license.entitlements.toString())

                    storage.putEncrypted(StorageArea.secured,
                        "disabledLogs",
                        instructionSet.settings.disabledLogs.toString())

                    // replayDetectionStatus and the threshold go to the general area. The
                    // threshold is stored as text, so a thresholdTime of 30 becomes "30000".
                    storage.putEncrypted(StorageArea.general,
                        "replayDetectionStatus",
                        instructionSet.settings.replayDetection.status)

                    // Convert the seconds to milliseconds
                    storage.putEncrypted(StorageArea.general,
                        "replayDetectionThreshold",
                        (instructionSet.settings.replayDetection.thresholdTime * 1000).toString())

                    // The instruction set is marked as received only after all four values are
                    // stored.
                    stateManager.markInstructionSetReceived()
                }

                "server_signature_list_version" -> {
                    val serverSigVersions = serializer.fromJson(
                        it.data.toString(),
                        SigFileVersions::class.java
                    )

                    // Only the remote version keys change here. A missing version is stored as an
                    // empty string instead of keeping the old value.
                    storage.store(
                        "remoteRootSigVersion",
                        serverSigVersions.latestRootVersion.orEmpty())

                    storage.store(
                        "remoteMwSigVersion",
                        serverSigVersions.latestMalwareVersion.orEmpty())

                    storage.store(
                        "remoteLogConfigVersion",
                        serverSigVersions.latestLogConfigVersion.orEmpty())
                }

                "mobile_risk_model_version_response" -> {
                    // Both model message types carry a Models list and go through storeMLModels,
                    // which starts by clearing stored models.
                    val modelObj = serializer.fromJson(
                        it.data.toString(),
                        Models::class.java
                    )

                    storeMLModels(modelObj.models)
                }

                "mobile_risk_model_response" -> {
                    val modelObj = serializer.fromJson(
                        it.data.toString(),
                        Models::class.java
                    )

                    storeMLModels(modelObj.models)
                }
            }
        }

        // The map holds signature type to version entries, plus result and messages when present.
        // It is empty when no object added anything.
        return outputMap
    }

    suspend fun requestSignatureFiles(types: List<String>?, version: String?): ByteArray {
        // The argument checks run before the state guards, so a bad list fails with
        // InvalidParameterException even on an uninitialised device. The version format is checked
        // after the guards.
        if (types.isNullOrEmpty()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : REQUEST_SELECTION_LIST",
                "Request list is null or empty"
            )
        }

        // The request has to ask for the malware signatures
        if (!types.contains("MW_SIG") && !types.contains("malware")) {
            throw InvalidParameterException(
                "INVALID_REQUEST_SELECTION",
                "Request list contains an invalid value"
            )
        }

        checkInitialized()
        checkRegistered()
        checkEntitlement()

        // A null version skips the format check and is passed on as null.
        if (version != null && !version.matches(versionRegex)) {
            throw InvalidParameterException(
                "INVALID_VERSION_FORMAT",
                "Invalid version format"
            )
        }

        // The malwareV1 flag is cleared before fetchSignatures runs, so even if that call throws,
        // the next request takes the delta path.
        if (storage.getPlainKey("malwareV1") != null) {
            // V1 data is stored: clear the flag and request the signature files again
            this.storage.remove("malwareV1")
            return fetchSignatures(types, version)
        } else {
            // Without V1 data, the locally held malware sig version comes from dataManager.
            // getOrNull can yield null, which is passed on, and the delta request carries both
            // that value and the requested version.
            return coroutineScope {
                // Send the locally stored malware signature version along with the request
                val sigVersion = dataManager.fetchAll(
                    listOf(InfoSources.instance.malwareSigfileVersion)
                ).getOrNull(InfoSources.instance.malwareSigfileVersion) as String?

                val opaqueResponse = opaqueObjectCore.requestDeltas(types, sigVersion, version)

                serializer.toJson(opaqueResponse).toByteArray(Charsets.UTF_8)
            }
        }
    }

    suspend fun fetchStatusPayload(): ByteArray {
        // No guard runs before opaqueObjectCore.unregister().
        val opaqueObject = opaqueObjectCore.unregister()

        return serializer.toJson(opaqueObject).toByteArray(Charsets.UTF_8)
    }

    suspend fun buildPayload(messages: Map<String, Any>? = null, messagesClean: String? = null): ByteArray {
        // Only initialisation is required. messages and messagesClean both default to null and go
        // straight to registerDevice.
        checkInitialized()

        val opaqueObject = opaqueObjectCore.registerDevice(messages, messagesClean)

        return serializer.toJson(opaqueObject).toByteArray(Charsets.UTF_8)
    }

    suspend fun fetchPayloadFor(types: String?): ByteArray {
        checkInitialized()

        // types may be null and is passed through unchanged.
        val opaqueObjectFetch = opaqueObjectCore.inAuthenticatePending(types)

        return serializer.toJson(opaqueObjectFetch).toByteArray(Charsets.UTF_8)
    }

    suspend fun processUbaPayload(ubaData: String): ByteArray {
        // isBlank rejects whitespace-only text as well as the empty string. No state guard runs.
        if (ubaData.isBlank()) {
            throw InMobileFailedException(
                "Uba Payload is empty"
            )
        }

        val opaqueObj = opaqueObjectCore.sendUbaData(ubaData)
        val str: String = serializer.toJson(opaqueObj)

        return str.toByteArray(Charsets.UTF_8)
    }

    suspend fun sendScoringLogs(
        scoringLogList: List<LogType>,
        requireCompatibilityScore: Boolean,
        customPayloadItems: Map<String, String>?,
        messagesClean: String?,
        riskExtras: Map<String?, Any?>?,
        mlEvent: MMEConstants.MLEventType?
    ): ByteArray {
        checkInitialized()
        checkRegistered()
        checkEntitlement()

        // The extras are published to the companion before any filtering, so they stay set even if
        // this call throws later.
        ConsentHolder.riskExtras = riskExtras

        // Get the log configurations from the server
        val logConfigList = storage.getPlainKey("logConfigList")?.let {
            // The server-allowed log names come from the comma-joined logConfigList that
            // processSignatureData writes. A missing key gives an empty list, which leaves the
            // selection below empty.
            it.split(",")
                .map { it.trim() } // Remove potential leading/trailing spaces
                .filter { it.isNotBlank() }
        } ?: listOf()

        // Get the disabled log list stored from the server instruction set
        val disabledLogList: List<String> = storage.getDecrypted(
            StorageArea.secured,
            "disabledLogs"
        )?.let {
            val typeToken = object : TypeToken<List<String>>() {}.type
            // A disabledLogs value that is not a JSON list of strings is logged and treated as no
            // disabled logs.
            try {
                serializer.fromJson(it, typeToken) as List<String>?
            } catch (error: Exception) {
                ExceptionLogger.logException(error)
                null
            }
        } ?: listOf()


        // Now identify what we need to limit our scope to
        var logsList = logConfigList
        // Example: requested logs named a and b with a server list of [b, c] give [b], while an
        // empty request takes [b, c] as it is. intersect keeps the order of the requested names
        // and drops duplicates.
        if (scoringLogList.isNotEmpty()) {
            // Limit the scope to the requested logs that the server also allows
            // (if they provide an empty list just take what the server says)
            logsList = scoringLogList.map { it.logName() }.intersect(logConfigList).toList()
        }

        val logList = logsList.toMutableList()

        // Without the InMobile entitlement only the basic logs are allowed
        if (!hasEntitlement(Entitlement.inMobile)) {
            // retainAll keeps only the names that BasicLogs.names() lists.
            logList.retainAll(BasicLogs.names())
        }

        // Only keep root_deep_check_logs when both root checks are requested
        if (logList.contains("root_check_logs") && logList.contains("root_deep_check_logs")) {
            // root_check_logs is dropped only when both names are present; a lone root_check_logs
            // stays.
            logList.remove("root_check_logs")
        }

        // Intersect that with the remote disabled list
        val remoteCollectedList = (logList.intersect(disabledLogList)).toList()
        // Names on the disabled list are split off and sent to the server by name inside
        // DisabledLogs. The rest become LogType values, and any name that fromName does not
        // recognise is dropped.
        val serverSentList = logList.filter { !disabledLogList.contains(it) }.mapNotNull {
            LogType.fromName(it)
        }
        var mlScoringLog: MLScoringLog? = null
        // runMLEvent repeats the three guards and runs its task on Dispatchers.IO before the logs
        // are sent.
        if (mlEvent != null) {
            mlScoringLog = runMLEvent(mlEvent)
        }

        // The compatibility flag is also forced on when android_message_digest is in logList. That
        // test happens before the disabled split, so it applies even when that log is disabled. A
        // null messagesClean is sent as an empty string.
        val opaqueObject = opaqueObjectCore.sendLogs(
            serverSentList,
            requireCompatibilityScore || logList.contains("android_message_digest"),
            customPayloadItems,
            messagesClean.orEmpty(),
            DisabledLogs(remoteCollectedList),
            mlScoringLog
        )

        return serializer.toJson(opaqueObject).toByteArray(Charsets.UTF_8)
    }

    suspend fun storeDeviceToken(deviceToken: String?): ByteArray {
        checkInitialized()

        // A null token throws NullPointerException from !! before anything is stored. The token is
        // kept as UTF-8 bytes in the secured area and then sent in the enrollment update.
        storage.putBytes(StorageArea.secured, "ia_device_token", deviceToken!!.toByteArray(Charsets.UTF_8))
        val opaqueObject = opaqueObjectCore.updateInAuthenticateEnrollment(deviceToken)

        return serializer.toJson(opaqueObject).toByteArray(Charsets.UTF_8)
    }

    suspend fun confirmAuthentication(
        message: InAuthenticateMessage?,
        boi: String?,
        sig: String?,
        bootId: String?
    ): ByteArray {
        // The null check on message runs before the initialisation guard.
        if (message == null) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : MESSAGES",
                "InAuthenticateMessage is null or empty"
            )
        }

        checkInitialized()

        // Only the confirmation ID is taken from message. boi, sig and bootId pass through
        // unchanged and may be null.
        val oo = opaqueObjectCore.acknowledgeInAuthenticate(
            message.getConfirmationID(), boi, sig, bootId
        )
        return serializer.toJson(oo).toByteArray(Charsets.UTF_8)
    }

    fun matchesDeviceToken(deviceToken: String?): Boolean {
        checkInitialized()

        // Reads the ia_device_token entry that storeDeviceToken writes and compares it with
        // equals.
        val stored = storage.getDecrypted(
            StorageArea.secured,
            "ia_device_token"
        )

        return stored.equals(deviceToken)
    }

    suspend fun getListVersion(listType: String?): String? {
        // isNullOrBlank also rejects whitespace-only names. The REMOTE_ keys return the latest
        // server versions that processResponse stored; the other keys read local sources.
        if (listType.isNullOrBlank()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : LIST_TYPE",
                "ListType parameter is null or empty"
            )
        }

        checkInitialized()
        checkRegistered()

        return when (listType) {
            "REMOTE_MW_SIG" -> {
                storage.getPlainKey("remoteMwSigVersion")
            }

            "MW_SIG" -> {
                val irObj = dataManager.fetchAll(
                    listOf(InfoSources.instance.malwareSigfileVersion)
                )

                irObj.getOrNull(InfoSources.instance.malwareSigfileVersion) as String?
            }

            "REMOTE_ROOT_SIG" -> {
                storage.getPlainKey(
                    "remoteRootSigVersion")
            }

            "REMOTE_LOG_CONFIG" -> {
                storage.getPlainKey(
                    "remoteLogConfigVersion")
            }

            "model" -> {
                // The "model" key returns the list form of the stored ModelVersion values, for
                // example "[]" when nothing is stored. The text of each item depends on
                // ModelVersion's toString.
                val modelData = storage.getPlainKey(
                    "modelVersion"
                )?.let {
                    val typeToken = object : TypeToken<Map<Int, ModelVersion>>() {}.type
                    serializer.fromJson(it, typeToken) as Map<*, *>
                } ?: mutableMapOf<Int, ModelVersion>()

                modelData.values.toString()
            }

            "ROOT_SIG" -> {
                // This version comes from RootSignatures, not from the rootSigListVersion key that
                // processSignatureData writes.
                RootSignatures.version()
            }

            "LOG_CONFIG" -> {
                storage.getPlainKey(
                    "logConfigListVersion")
            }

            else -> {
                // Matching is exact and case-sensitive, so "mw_sig" lands here.
                throw InvalidParameterException(
                    "MISSING_SIGFILE",
                    "Could not find a valid sigfile"
                )
            }
        }
    }

    suspend fun fetchMalwareLog(): MalwareLog? {
        checkInitialized()
        checkRegistered()
        checkEntitlement()

        // getOrFallback receives fetchMalwareLogMapper, which never returns a log: it either
        // rethrows or throws SIGFILE_CORRUPT.
        val opaqueResponse = dataManager.fetchAll(listOf(InfoSources.instance.malwareReport))
        return opaqueResponse.getOrFallback(InfoSources.instance.malwareReport, ::fetchMalwareLogMapper) as MalwareLog?
    }

    private fun fetchMalwareLogMapper(input: DatumResult): MalwareLog {
        // A held exception is rethrown as it is; any other result is reported as a corrupt
        // signature file.
        if (input is ExceptionHolder) {
            throw input.exception
        }

        throw InMobileFailedException(
            "SIGFILE_CORRUPT",
            "Malware signature file is corrupt"
        )
    }

    suspend fun storeWhiteboxData(filename: String?, data: ByteArray?, specifiedBy: Array<out WhiteboxPolicy>) {
        if (filename.isNullOrBlank()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : NAME",
                "Name parameter is null or empty"
            )
        }

        if (data == null || data.isEmpty()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : DATA",
                "Data parameter is null or empty"
            )
        }

        // Only initialisation and entitlement are checked; registration is not required.
        checkInitialized()
        checkEntitlement()

        // The entry name comes from WhiteboxGuard.evaluatePolicies, given the file name, the
        // "unread" label and a fresh copy of specifiedBy made by the spread. No existence check
        // runs, so an existing entry is overwritten.
        storage.putBytes(
            StorageArea.whitebox,
            WhiteboxGuard.evaluatePolicies(filename, "unread", arrayOf(*specifiedBy)),
            data
        )
    }

    suspend fun updateWhiteboxFile(filename: String?, data: ByteArray?, specifiedBy: Array<out WhiteboxPolicy>) {
        if (filename.isNullOrBlank()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : NAME",
                "Name parameter is null or empty"
            )
        }

        if (data == null || data.isEmpty()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : DATA",
                "Data parameter is null or empty"
            )
        }

        checkInitialized()
        checkEntitlement()

        // update resolves the name with the "allowed" label, as readWhiteboxFile does, and refuses
        // to create a new entry.
        val entName = WhiteboxGuard.evaluatePolicies(filename, "allowed", arrayOf(*specifiedBy))

        if (!storage.containsKey(StorageArea.whitebox, entName)) {
            throw InMobileFailedException(
                "FILE_DOES_NOT_EXIST",
                "The file does not exist in white box"
            )
        }

        storage.putBytes(
            StorageArea.whitebox,
            entName,
            data
        )
    }

    suspend fun removeWhiteboxFile(filename: String?, specifiedBy: Array<out WhiteboxPolicy>) {
        if (filename.isNullOrBlank()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : NAME",
                "Name parameter is null or empty"
            )
        }

        checkInitialized()
        checkEntitlement()

        // remove resolves the name with the "removed" label and fails if no entry exists under the
        // result.
        val entName = WhiteboxGuard.evaluatePolicies(filename, "removed", arrayOf(*specifiedBy))
        if (!storage.containsKey(StorageArea.whitebox, entName)) {
            throw InMobileFailedException(
                "FILE_DOES_NOT_EXIST",
                "The file does not exist in white box"
            )
        }

        storage.removeEntry(StorageArea.whitebox, entName)
    }

    suspend fun readWhiteboxFile(filename: String?, specifiedBy: Array<out WhiteboxPolicy>): ByteArray {
        if (filename.isNullOrBlank()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : NAME",
                "Name parameter is null or empty"
            )
        }

        checkInitialized()
        checkEntitlement()

        val entName = WhiteboxGuard.evaluatePolicies(filename, "allowed", arrayOf(*specifiedBy))
        if (!storage.containsKey(StorageArea.whitebox, entName)) {
            throw InMobileFailedException("FILE_DOES_NOT_EXIST", "The file does not exist in white box")
        }

        // readBytes gets emptyBytes as its default so that a failed read can be recognised by
        // identity. storeWhiteboxData rejects empty data, and a real entry cannot be that
        // instance.
        val retrievedData = storage.readBytes(StorageArea.whitebox, entName, emptyBytes)

        // Getting the default marker back means the read failed
        if (retrievedData === emptyBytes || retrievedData == null) {
            throw InMobileFailedException(
                "INTERNAL_ERROR",
                "Failed to read value from the white box"
            )
        }

        return retrievedData
    }

    suspend fun fetchSignatures(types: List<String>?, version: String?): ByteArray {
        // Same order as requestSignatureFiles: the list check, then the guards, then the version
        // format.
        if (types.isNullOrEmpty()) {
            throw InvalidParameterException(
                "MISSING_PARAMETER : REQUEST_SELECTION_LIST",
                "Request list is null or empty"
            )
        }

        checkInitialized()
        checkRegistered()
        checkEntitlement()

        if (version != null && !version.matches(versionRegex)) {
            throw InvalidParameterException(
                "INVALID_VERSION_FORMAT",
                "Invalid version format"
            )
        }

        // Names outside this list are not rejected as long as one listed name is present: [MW_SIG,
        // foo] passes and foo is sent along.
        val allowedTypes = listOf(
            "LOG_CONFIG",
            "ROOT_SIG",
            "root",
            "MW_SIG",
            "malware",
            "model"
        )

        // At least one of the requested signature files has to be supported
        if (allowedTypes.none {
                types.contains(it)
            }) {
            throw InvalidParameterException(
                "INVALID_REQUEST_SELECTION",
                "Request list contains an invalid value"
            )
        }

        // The request carries the types and the requested version as given.
        return coroutineScope {
            val sigVersion = dataManager.fetchAll(
                listOf(InfoSources.instance.malwareSigfileVersion)
            ).getOrNull(InfoSources.instance.malwareSigfileVersion) as String?

            val opaqueResponse = opaqueObjectCore.requestSigFiles(types, version)

            serializer.toJson(opaqueResponse).toByteArray(Charsets.UTF_8)
        }
    }
}
