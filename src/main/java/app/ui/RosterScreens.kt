/*
 * Builds the roster's invite and guest UI in Compose, plus two helpers that hand a phone number
 * and message to outside apps. ShowMemberPicker shows a bottom sheet with the invite text, a QR
 * image and one row per reachable member; tapping a row calls openWhatsApp with that text, and Add
 * guest opens ShowDraftDialog. That dialog reports the guest through the content callback
 * ShowMemberPicker received, then closes itself. ShowLabel is a standalone clickable icon tile.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import app.finance.Currency2
import app.finance.MemberRole
import app.finance.EvdaliaGroup
import app.finance.EvdaliaMember
import app.cycle.PhoneNumbers
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import com.talrara.gestionfinancesperso.presentation.evdalia.currencyOf

/**
 * Opens an SMS compose screen through an smsto: URI with the message as sms_body; a failed start,
 * such as no app handling the intent, is swallowed by runCatching and nothing is reported back.
 */
fun sendSms(context: Context, phone: String?, message: String) {
    // Keeps only digits and '+': "+1 (23) 4-5" becomes "+12345"; a null phone gives an empty
    // string and a bare smsto: URI.
    val cleanPhone = phone?.filter { it.isDigit() || it == '+' }.orEmpty()

    // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context.
    val intent = Intent(Intent.ACTION_SENDTO, "smsto:$cleanPhone".toUri())
        .putExtra("sms_body", message)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    runCatching { context.startActivity(intent) }
}

/**
 * Builds a wa.me link from the phone and message and opens it, trying the two WhatsApp packages
 * before any other handler.
 */
fun openWhatsApp(context: Context, phone: String?, message: String) {
    val cleaned = phone?.trim().orEmpty()
    // A null or blank phone leaves formatted null, so the link carries an empty number and only
    // the text.
    var formatted = if (cleaned.isEmpty()) {
        null
    } else {
        // Normalizes the trimmed input with region CG; if that fails, retries with every non-digit
        // removed and a '+' prefixed, so spaced or dashed international input can still parse.
        val parsed = PhoneNumbers.normalize(cleaned, "CG")
        if (parsed != null) {
            parsed
        } else {
            val stripped = StringBuilder()
            for (char in cleaned) {
                if (char.isDigit()) stripped.append(char)
            }
            PhoneNumbers.normalize("+${stripped}", "CG")
        }
    }

    // Whatever form normalize returns, only its digits reach the link, so '+' and separators are
    // dropped.
    if (formatted != null) {
        val digits = StringBuilder()
        for (char in formatted) {
            if (char.isDigit()) digits.append(char)
        }
        formatted = digits.toString()
    }

    val number = formatted ?: ""
    // Uri.encode keeps spaces, '&' and newlines in the message inside the single text query value.
    val url = "https://wa.me/$number?text=${Uri.encode(message)}"

    // Prefer WhatsApp, then WhatsApp Business, then any app that handles the link.
    for (pkg in arrayOf("com.whatsapp", "com.whatsapp.w4b")) {
        // A missing package throws ActivityNotFoundException and the loop moves on; the first
        // successful start returns, so at most one app opens here. Other exception types are not
        // caught.
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, url.toUri())
                    .setPackage(pkg)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
            return
        } catch (_: ActivityNotFoundException) {
        }
    }
    // Without setPackage the system may pick any handler; a failure here is swallowed.
    runCatching {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, url.toUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}

val accentColor = Color(4280258382L)

/**
 * Draws a rounded tile with a coloured circular icon above a label. clip comes before background
 * and clickable so the fill and ripple follow the corners, and padding comes after clickable so
 * the padded area is tappable too.
 */
@Composable
fun ShowLabel(
    text: String,
    icon: ImageVector,
    color: Color,
    modifier: Modifier,
    onClick: () -> Unit,
) = Column(
    modifier = modifier
        .clip(RoundedCornerShape(16.dp))
        .background(AppColors.surface)
        .clickable(role = Role.Button, onClick = onClick)
        .padding(vertical = 12.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(6.dp),
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(color),
        contentAlignment = Alignment.Center,
    ) {
        // The Text below labels the tile, and clickable merges the column's semantics into one
        // button.
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
    }
    Text(
        text,
        color = AppColors.textPrimary,
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
    )
}

/**
 * Dialog for entering a guest. Save passes the name, phone and the given currency to content and
 * then calls onDismiss; Contacts passes the current name and phone to onSave and sets
 * showContacts.
 */
@Composable
fun ShowDraftDialog(
    currency: Currency2,
    onSave: (String, String) -> Unit,
    content: (String, String, Currency2) -> Unit,
    onDismiss: () -> Unit,
) {
    // rememberSaveable keeps the typed name and phone across configuration changes; the flags
    // below use remember and reset when the dialog leaves composition.
    var currentName by rememberSaveable { mutableStateOf("") }
    var currentPhone by rememberSaveable { mutableStateOf("") }
    var pickedContact by remember { mutableStateOf<String?>(null) }
    var showContacts by remember { mutableStateOf(false) }
    var isSaving by remember { mutableStateOf(false) }
    var errorText by remember { mutableStateOf<String?>(null) }
    var isMe by remember { mutableStateOf(false) }

    // Save stays disabled while isSaving is set or errorText is non-null, and sends pickedContact
    // when non-null, otherwise the typed name.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                enabled = !isSaving && errorText == null,
                onClick = {
                    isSaving = true
                    content(pickedContact ?: currentName, currentPhone, currency)
                    onDismiss()
                },
            ) {
                Text("Save")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        },
        title = { Text("Add guest") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = currentName, onValueChange = { currentName = it })
                // Editing the phone clears errorText, which re-enables Save.
                OutlinedTextField(
                    value = currentPhone,
                    onValueChange = {
                        currentPhone = it
                        errorText = null
                    },
                )
                errorText?.let { Text(it) }
                Checkbox(checked = isMe, onCheckedChange = { isMe = it })
                // The picked contact appears only after Contacts has been pressed.
                if (showContacts) {
                    pickedContact?.let { Text(it) }
                }
                TextButton(
                    onClick = {
                        showContacts = true
                        onSave(currentName, currentPhone)
                    },
                ) {
                    Text("Contacts")
                }
            }
        },
        containerColor = AppColors.background,
    )
}

/**
 * Shows a group's invite bottom sheet and, on demand, the guest dialog above it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowMemberPicker(
    group: EvdaliaGroup,
    members: List<EvdaliaMember>,
    onDismiss: () -> Unit,
    onSelect: (String, String) -> Unit,
    content: (String, String, Currency2) -> Unit,
) {
    val context = LocalContext.current
    // Keyed on group.name and group.inviteCode, so the invite text and QR bitmap are rebuilt only
    // when either changes, not on every recomposition.
    val dialogTitle = remember(group.name, group.inviteCode) { inviteMessage(context, group) }
    // message holds the QR bitmap for the invite link, not text; the Image below draws it.
    val message = remember(group.name, group.inviteCode) { qrCodeBitmap(inviteLink(context, group.inviteCode)) }
    // Only active, non-manager members with a non-blank phone get a row, so each row has a number
    // for openWhatsApp.
    val reachable = members.filter { it.active && it.role != MemberRole.MANAGER && !it.phone.isNullOrBlank() }
    // isTrue decides whether ShowDraftDialog shows; rememberSaveable keeps it across configuration
    // changes.
    var isTrue by rememberSaveable { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = AppColors.background,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(dialogTitle)
            Image(bitmap = message.asImageBitmap(), contentDescription = group.name)
            reachable.forEach { member ->
                Text(
                    member.displayName,
                    modifier = Modifier.clickable { openWhatsApp(context, member.phone, dialogTitle) },
                )
            }
            TextButton(onClick = { isTrue = true }) {
                Text("Add guest")
            }
            TextButton(onClick = onDismiss) {
                Text("Close")
            }
        }
    }

    // The dialog's onDismiss only clears isTrue, so saving or cancelling closes the dialog while
    // the sheet stays open; onSelect becomes the dialog's onSave.
    if (isTrue) {
        ShowDraftDialog(
            currencyOf(group.currencyCode),
            onSelect,
            content,
            onDismiss = { isTrue = false },
        )
    }
}
