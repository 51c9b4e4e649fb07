/*
 * Shows and edits a daily reminder whose time is held as minutes since midnight. Tapping the row
 * opens a 24-hour time picker, and the switch turns the reminder on or off; both report through
 * onChange with the enabled flag and the minutes. Picking a time always enables the reminder,
 * while the switch keeps the current minutes. The caller owns both values and must pass the new
 * ones back for the row to change.
 */
package app.admin.actions

import android.app.TimePickerDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dashboard.ui.AccentColors
import com.talrara.gestionfinancesperso.R

/**
 * Ligne de réglage du rappel journalier.
 * Icône + texte (heure courante) + interrupteur à droite.
 */
@Composable
fun ReminderRow(
    enabled: Boolean,
    minutes: Int,
    onChange: (Boolean, Int) -> Unit,
) {
    // Read here because the click lambda below runs outside composition, and the dialog needs a
    // Context.
    val context = LocalContext.current
    // One shape feeds both clip and border, so the fill and the outline follow the same rounded
    // corners.
    val shape = RoundedCornerShape(18.dp)
    // Clickable comes before padding, so taps on the padded edge still count. The picker starts
    // from the stored time: 1290 gives hour 21 and minute 30, and the callback rebuilds 21 * 60 +
    // 30 = 1290.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(AccentColors.nightBackground)
            .border(1.dp, AccentColors.nightBorder, shape)
            .clickable(role = Role.Button) {
                // Choix de l'heure du rappel
                TimePickerDialog(
                    context,
                    { _, hour, minute -> onChange(true, hour * 60 + minute) },
                    minutes / 60,
                    minutes % 60,
                    true,
                ).show()
            }
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("🌙", fontSize = 22.sp)
        // Weight 1f gives the texts all the width the emoji and switch leave, which pushes the
        // switch to the end.
        Column(modifier = Modifier.weight(1f)) {
            // The title's argument is the time as zero-padded HH:MM, so 545 minutes shows as
            // "09:05". Values from 0 to 1439 keep the hours between 00 and 23.
            Text(
                stringResource(
                    R.string.quick_reminder_title,
                    "%02d:%02d".format(minutes / 60, minutes % 60),
                ),
                color = Color(0xFF2B2A6B),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                stringResource(R.string.quick_reminder_sub),
                color = Color(0xFF2B2A6B),
                fontSize = 13.sp,
            )
        }
        // Only the enabled flag changes here; the minutes are passed back unchanged.
        Switch(
            checked = enabled,
            onCheckedChange = { onChange(it, minutes) },
        )
    }
}
