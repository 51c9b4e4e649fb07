/*
 * Renders the account panel in Compose. When the state says the user is signed in, it shows a
 * profile card and a sign-out button that asks for confirmation first. Otherwise it shows a
 * sign-in or sign-up form. Every edit and click goes to an AccountViewModel handler, and the
 * screen redraws from the AccountUiState passed in, so the only local state is the sign-out dialog
 * flag. The busy flag disables the action buttons while a request runs. The Google button runs
 * signInFromGooglePicker in a coroutine scope tied to the composition.
 */
package account

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import app.flow.UserProfile
import com.talrara.gestionfinancesperso.presentation.account.AccountMode
import com.talrara.gestionfinancesperso.presentation.account.AccountUiState
import com.talrara.gestionfinancesperso.presentation.account.AccountViewModel
import com.talrara.gestionfinancesperso.presentation.account.signInFromGooglePicker
import kotlinx.coroutines.launch
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import com.talrara.gestionfinancesperso.presentation.components.PhoneNumberField

/**
 * Picks one of two branches from state.signedIn. onClose reaches only the form, where a non-null
 * value adds a cancel button at the bottom.
 */
@Composable
fun AccountStatus(
    state: AccountUiState,
    viewModel: AccountViewModel,
    onClose: (() -> Unit)? = null,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (state.signedIn) {
            ProfileTitle(state.profile)
            Text(
                stringResource(R.string.account_signed_in),
                color = AppColors.Muted,
                style = MaterialTheme.typography.bodySmall,
            )

            // The flag is remembered inside the signed-in branch. When that branch leaves the
            // composition, for example after signing out, the flag is dropped, so the dialog
            // starts closed the next time the branch appears.
            var showSignOutDialog by remember { mutableStateOf(false) }

            // This button only opens the confirmation dialog and never signs out by itself. It is
            // disabled while busy so a second request cannot start during one already running.
            OutlinedButton(
                onClick = { showSignOutDialog = true },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.busy,
            ) {
                Text(stringResource(R.string.account_sign_out))
            }

            if (showSignOutDialog) {
                // Dismissing by tapping outside or pressing back clears the flag, and so does
                // Cancel. Only the confirm button calls viewModel.signOut, and it hides the dialog
                // before making that call.
                AlertDialog(
                    onDismissRequest = { showSignOutDialog = false },
                    confirmButton = {
                        TextButton(
                            onClick = {
                                showSignOutDialog = false
                                viewModel.signOut()
                            },
                        ) {
                            Text(stringResource(R.string.account_sign_out))
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showSignOutDialog = false }) {
                            Text(stringResource(R.string.account_cancel))
                        }
                    },
                    title = { Text(stringResource(R.string.account_sign_out_title)) },
                    text = { Text(stringResource(R.string.account_sign_out_message)) },
                )
            }
        } else {
            AccountForm(state = state, viewModel = viewModel, onClose = onClose)
        }
    }
}

/**
 * Builds the Google sign-in button from fixed literal colors chosen by the system dark-theme
 * setting, not from MaterialTheme, so app theme colors do not change it. When disabled, the
 * container and content drop to 38% alpha and the outline to 12%.
 */
@Composable
private fun ActionButton(enabled: Boolean, onClick: () -> Unit) {
    val isDarkTheme = isSystemInDarkTheme()
    val bg = if (isDarkTheme) Color(0xFF131314) else Color.White
    val outline = Color(if (isDarkTheme) 0xFF8E918F else 0xFF747775)
    val fg = Color(if (isDarkTheme) 0xFFE3E3E3 else 0xFF1F1F1F)
    // The outline fades when the button is disabled
    val border = BorderStroke(1.dp, if (!enabled) outline.copy(alpha = 0.12f) else outline)
    // heightIn sets only a minimum of 44dp, so the button can grow taller when a larger system
    // font is used. CircleShape gives the pill outline.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().heightIn(min = 44.dp),
        enabled = enabled,
        shape = CircleShape,
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = bg,
            contentColor = fg,
            disabledContainerColor = bg.copy(alpha = 0.38f),
            disabledContentColor = fg.copy(alpha = 0.38f),
        ),
        border = border,
        contentPadding = PaddingValues(horizontal = 12.dp),
    ) {
        Text(stringResource(R.string.account_continue_with_google), fontWeight = FontWeight.Medium)
    }
}

/**
 * Shows a label and value on one line. The label takes all leftover width through weight(1f),
 * which pushes the value to the right edge at its own width.
 */
@Composable
fun InfoRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = AppColors.Muted,
            style = MaterialTheme.typography.bodySmall,
        )
        // A value that is empty or only whitespace is shown as a dash, so the row never looks
        // blank.
        Text(
            if (value.isBlank()) "—" else value,
            color = AppColors.TextPrimary,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Signed-in header: a card holding the avatar next to a column with the full name and email from
 * the profile.
 */
@Composable
private fun ProfileTitle(profile: UserProfile) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.CardBackground),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            ProfileAvatar(profile = profile)
            Column {
                Text(
                    profile.fullName,
                    color = AppColors.TextPrimary,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    profile.email,
                    color = AppColors.Muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * size is a plain Int turned into dp. The default 52 and anything from 48 up use titleLarge, so
 * size 48 gets titleLarge while size 40 gets titleSmall.
 */
@Composable
fun ProfileAvatar(profile: UserProfile, size: Int = 52) {
    Box(
        Modifier.size(size.dp).clip(CircleShape).background(AppColors.AvatarBackground),
        contentAlignment = Alignment.Center,
    ) {
        // Blank initials, whether empty or whitespace, are replaced by "L" so the circle always
        // shows a letter.
        var initials = profile.initials
        if (initials.isBlank()) {
            initials = "L"
        }
        // Larger avatars get a larger text style
        val style = if (size >= 48) {
            MaterialTheme.typography.titleLarge
        } else {
            MaterialTheme.typography.titleSmall
        }
        Text(initials, color = Color.White, fontWeight = FontWeight.SemiBold, style = style)
    }
}

/**
 * Emits its elements straight into the caller's layout with no container of its own, so they stack
 * inside AccountStatus's Column with its 12dp spacing. The opt-in covers the segmented button API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AccountForm(
    state: AccountUiState,
    viewModel: AccountViewModel,
    onClose: (() -> Unit)?,
) {
    // The context is read during composition and captured by the Google click lambda below,
    // because the picker call needs it.
    val context: Context = LocalContext.current
    val scope = rememberCoroutineScope()
    val f = state.form
    val daysRemaining = state.daysRemaining

    Text(
        stringResource(R.string.account_invite),
        color = AppColors.TextPrimary,
        style = MaterialTheme.typography.bodyMedium,
    )

    // The remaining-days warning appears only when the value is non-null. A value of 0 is still
    // shown.
    if (daysRemaining != null) {
        Text(
            stringResource(R.string.account_days_remaining, daysRemaining),
            color = AppColors.Warning,
            style = MaterialTheme.typography.bodySmall,
        )
    }

    val enabled = !state.busy

    // The coroutine runs in the composition's scope. If this form leaves the composition, for
    // example when the state turns signed-in, that scope is cancelled along with any picker call
    // still pending.
    ActionButton(
        enabled = enabled,
        onClick = { scope.launch { signInFromGooglePicker(context, viewModel) } },
    )

    Row(verticalAlignment = Alignment.CenterVertically) {
        HorizontalDivider(Modifier.weight(1f))
        Text(
            stringResource(R.string.account_or),
            modifier = Modifier.padding(horizontal = 10.dp),
            color = AppColors.Muted,
            style = MaterialTheme.typography.labelMedium,
        )
        HorizontalDivider(Modifier.weight(1f))
    }

    // Adds one segment per AccountMode entry in declaration order. The index and the total count
    // shape each segment so that only the first and last have rounded outer corners. Labels use
    // the enum name as written, and selection follows f.mode, which changes through setMode.
    SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
        val modes = AccountMode.entries
        modes.forEachIndexed { index, mode ->
            SegmentedButton(
                selected = f.mode == mode,
                onClick = { viewModel.setMode(mode) },
                shape = SegmentedButtonDefaults.itemShape(index, modes.size),
                label = { Text(mode.name) },
            )
        }
    }

    // CREATE mode adds the name fields and the phone field. Every other mode shows only email and
    // password.
    val isSignUp = f.mode == AccountMode.CREATE
    if (isSignUp) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // weight(1f) on both fields splits the row width equally between first and last name.
            // Words capitalization suggests a capital at the start of each word.
            OutlinedTextField(
                value = f.firstName,
                onValueChange = viewModel::onFirstName,
                modifier = Modifier.weight(1f),
                label = { Text(stringResource(R.string.account_first_name)) },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                singleLine = true,
            )
            OutlinedTextField(
                value = f.lastName,
                onValueChange = viewModel::onLastName,
                modifier = Modifier.weight(1f),
                label = { Text(stringResource(R.string.account_last_name)) },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                singleLine = true,
            )
        }
    }

    // Every field is controlled: it shows the value from state.form and sends each keystroke to
    // the view model, so typing shows up only after the state updates.
    OutlinedTextField(
        value = f.email,
        onValueChange = viewModel::onEmail,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.account_email)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        singleLine = true,
    )

    // The password is masked on screen only. The plain text still travels through f.password and
    // onPassword.
    OutlinedTextField(
        value = f.password,
        onValueChange = viewModel::onPassword,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.account_password)) },
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        singleLine = true,
    )

    if (isSignUp) {
        // The phone number is split into a country ISO2 code and national digits, each with its
        // own handler. The country list comes from state.countries.
        PhoneNumberField(
            countries = state.countries,
            selectedCountryIso2 = f.phoneCountryIso2,
            nationalDigits = f.phoneNationalDigits,
            onCountryIso2 = viewModel::onPhoneCountryIso2,
            onNationalDigits = viewModel::onPhoneNationalDigits,
            enabled = enabled,
        )
    }

    // The error text appears only when state.error is non-null and uses the theme's error color.
    state.error?.let { errorText ->
        Text(
            errorText,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
        )
    }

    // One submit action serves both modes. Only the label changes, to create or sign in, based on
    // isSignUp.
    Button(
        onClick = viewModel::submit,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
    ) {
        Text(
            stringResource(if (isSignUp) R.string.account_create else R.string.account_sign_in)
        )
    }

    // The cancel button appears only when the caller supplied onClose. Like submit, it is disabled
    // while busy.
    if (onClose != null) {
        TextButton(
            onClick = onClose,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
        ) {
            Text(stringResource(R.string.account_cancel))
        }
    }
}
