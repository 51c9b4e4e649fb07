package app.evdalia

import android.app.Application
import app.image.OcrLine
import kotlinx.coroutines.runBlocking
import moneywise.server.LocalApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The annex scan sends the OCR lines it is given; the local server's reader is not available and says so. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnexScanClientTest {
    private val server = LocalApiServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun anUnavailableReaderGivesItsReasonAndNoRows() = runBlocking {
        val lines = listOf(OcrLine("1 Ama 10 000 120 000", 10, 20, 300, 18), OcrLine("2 Kofi 10 000 120 000", 10, 40, 300, 18))
        val page = AnnexScanClient(HttpClient()).scanAnnexLines(lines, 0)
        assertEquals(emptyList<Any>(), page.rows)
        assertEquals("ai_unavailable", page.error)
    }
}
