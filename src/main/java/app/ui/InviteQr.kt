package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import app.budget3.InviteCodes
import app.finance.EvdaliaGroup
import com.talrara.gestionfinancesperso.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** The link an invite code is shared under; InviteCodes.extractCode reads the code back from it. */
fun inviteLink(context: Context, code: String): String =
    InviteCodes.buildPlayStoreLink(context.packageName, code)

/** The text an invite is shared with: the group's name, its code and the link that carries the code. */
fun inviteMessage(context: Context, group: EvdaliaGroup): String =
    context.getString(R.string.evdalia_invite_message, group.name, group.inviteCode, inviteLink(context, group.inviteCode))

/** Draws [text] as a QR code, dark modules on white, [size] pixels square. */
fun qrCodeBitmap(text: String, size: Int = 512): Bitmap {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
    val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}
