package com.talrara.gestionfinancesperso

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import moneywise.server.LocalApiServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: runs the app from its launcher activity under Robolectric, with the
 * local API server, optionally with an intent's action, data and extras given as system properties
 * (start.action, start.data, start.extras as k=v;k2=v2), then prints the text of the screen shown
 * and saves a PNG of it as target/start.png. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val server = LocalApiServer.start()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setAction(System.getProperty("start.action") ?: Intent.ACTION_MAIN)
        System.getProperty("start.data")?.let { intent.data = Uri.parse(it) }
        System.getProperty("start.extras")?.split(';')?.filter { '=' in it }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        ActivityScenario.launch<MainActivity>(intent).use {
            // Lets the first database and preference reads reach the screen.
            repeat(20) { compose.waitForIdle(); Thread.sleep(100) }
            val root = compose.onRoot(useUnmergedTree = true)
            println("== Screen text ==")
            texts(root.fetchSemanticsNode()).forEach { println(it) }
            runCatching {
                val image = root.captureToImage().asAndroidBitmap()
                val png = File("target/start.png")
                png.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("== Screenshot: ${png.absolutePath}")
            }.onFailure { println("== No screenshot: native graphics are not available here ($it)") }
        }
        server.stop()
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap { texts(it) }
}
