/*
 * Holds the report's color palette and builds a shareable content Uri for a generated file.
 */
package report

import android.content.Context
import android.graphics.Color
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File

object ReportStyles {
    val goldColor = Color.rgb(197, 160, 89)
    val brownColor = Color.rgb(139, 111, 56)
    val darkColor = Color.rgb(43, 38, 32) // Taupe foncé
    val greyColor = Color.rgb(111, 102, 90) // Texte secondaire
    val beigeColor = Color.rgb(241, 231, 210)
    val greenColor = Color.rgb(47, 125, 79)
    val orangeColor = Color.rgb(178, 107, 18)

    /**
     * Uses the authority packageName + ".fileprovider"; FileProvider fails if no provider with
     * that authority covers the file's path.
     */
    fun getFileUri(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }
}
