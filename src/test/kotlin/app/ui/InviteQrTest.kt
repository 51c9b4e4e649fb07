/*
 * Round-trips an invite link through a QR image: it builds the link with inviteLink, renders it
 * with qrCodeBitmap at 300 by 300, reads the pixels back with ZXing's QRCodeReader, and checks
 * both the decoded link and the code extracted from it.
 */
package app.ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.budget3.InviteCodes
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InviteQrTest {
    @Test
    fun theScannedQrCodeGivesBackTheGroupsInviteCode() {
        val link = inviteLink(ApplicationProvider.getApplicationContext(), "TN-4F7K2Q")
        val bitmap = qrCodeBitmap(link, 300)
        // getPixels fills the array row by row with a stride of 300, and the luminance source is
        // given the same width and height.
        val pixels = IntArray(300 * 300).also { bitmap.getPixels(it, 0, 300, 0, 0, 300, 300) }
        // decode throws if it finds no QR code in the image.
        val scanned = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(300, 300, pixels)))).text
        assertEquals(link, scanned)
        assertEquals("TN-4F7K2Q", InviteCodes.extractCode(scanned))
    }
}
