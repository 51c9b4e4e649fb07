package app.dashboard.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.talrara.gestionfinancesperso.presentation.theme.AppColors

/** Colours and small texts shared by the hub's pages. */
object SharedUiComponents {
    val textPrimary = AppColors.textPrimary
    val surfaceMuted = AppColors.surfaceMuted
    val iconOnPrimary = AppColors.surface
    val iconDefault = AppColors.iconTint

    /** A short status line in its colour. */
    @Composable
    fun CaptionText(text: String, color: Color) {
        Text(text, color = color, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall)
    }
}

/** Colours of a goal's progress. */
object ProgressColors {
    val success = AppColors.success
    val warning = AppColors.Warning
}
