/*
 * Checks AppUpdateChecker against a LocalApiServer that serves one release JSON. The status
 * depends on where the installed code falls relative to the published versionCode and
 * minSupportedVersionCode. Below the minimum the update is forced. From the minimum up to below
 * the published code it is offered. At the published code the app is up to date. With no release
 * published, the check fails.
 */
package com.talrara.gestionfinancesperso.data.update

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.domain.util.PublishedVersion
import com.talrara.gestionfinancesperso.domain.util.UpdateStatus
import kotlinx.coroutines.runBlocking
import moneywise.server.LocalApiServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUpdateCheckerTest {

    private val server = LocalApiServer.start()
    private val checker = AppUpdateChecker(ApplicationProvider.getApplicationContext())

    @After
    fun stop() = server.stop()

    @Test
    fun aNewerPublishedVersionIsReportedAsAnUpdateThatOpensItsDownload() = runBlocking {
        server.release = JSONObject()
            .put("versionCode", 12).put("versionName", "2.1.0")
            .put("downloadUrl", "https://downloads.example/moneywise-2.1.0.apk")
            .put("minSupportedVersionCode", 9)
            .put("notes", JSONObject().put("fr", "Corrections"))

        // Installed 10 is below published 12 but not below minimum 9, so the update is offered
        // without force.
        val status = checker.check(installedCode = 10)

        // Notes are given only under "fr", and the parsed version carries that text.
        val published = PublishedVersion(12, "2.1.0", "https://downloads.example/moneywise-2.1.0.apk", 9, "Corrections")
        assertEquals(UpdateStatus.Available(published, forced = false), status)
        // The download intent's data URI is the release's downloadUrl.
        assertEquals("https://downloads.example/moneywise-2.1.0.apk", checker.downloadIntent(published)?.data.toString())
        // 8 is below the minimum of 9, so the same release becomes forced.
        assertEquals(UpdateStatus.Available(published, forced = true), checker.check(installedCode = 8))
        // An installed code equal to the published 12 means nothing to install.
        assertEquals(UpdateStatus.UpToDate, checker.check(installedCode = 12))
    }

    @Test
    fun noPublishedVersionIsAFailedCheck() = runBlocking {
        assertEquals(UpdateStatus.Failed, checker.check(installedCode = 10))
    }
}
