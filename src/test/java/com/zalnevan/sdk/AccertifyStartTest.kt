package com.zalnevan.sdk

import com.zalnevan.accertify.usecase.InitializeAccertify
import com.zalnevan.accertify.usecase.InitializeAccertifyResult
import com.zalnevan.accertify.usecase.SendAccertifyLogs
import com.zalnevan.accertify.usecase.SendAccertifyLogsResult
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.RiskRoutes
import com.zalnevan.standin.StandInServer
import java.io.FileNotFoundException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent

/** The app's Accertify module on the engine: initialize stops at the server keys, which do not ship. */
@RunWith(HostRunner::class)
class AccertifyStartTest {

    @Test
    fun initializeIsRefusedAtTheServerKeysAndNoRefIdIsGiven() = runBlocking {
        StandInServer.start(0).use { server ->
            RiskRoutes.install(server)
            AppStart.pointAt(server)
            val initialize = KoinJavaComponent.get<InitializeAccertify>(InitializeAccertify::class.java)

            val result = initialize()

            assertTrue(result.toString(), result is InitializeAccertifyResult.Failure)
            assertTrue((result as InitializeAccertifyResult.Failure).exception is FileNotFoundException)
            // Sending asks the engine whether it is registered, tries to initialize again and is refused the
            // same way, so no ref id is handed out (sign-in and checkout then send "").
            val sendLogs = KoinJavaComponent.get<SendAccertifyLogs>(SendAccertifyLogs::class.java)
            assertTrue(sendLogs(refIdNeeded = true) is SendAccertifyLogsResult.Failure)
            assertEquals(emptyMap<String, Any>(), RiskRoutes.KEPT)
        }
    }
}
