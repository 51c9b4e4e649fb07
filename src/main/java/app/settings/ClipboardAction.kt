/*
 * Copies one of two values to the system clipboard when invoked, then passes a localized
 * confirmation to onCopied. The copied value is chosen only by the order of constructor arguments:
 * context first copies the version, state first copies the user code.
 */
package app.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.talrara.gestionfinancesperso.R

// Les deux actions « Copier » : version de l'application, ou code utilisateur s'il existe.
class ClipboardAction private constructor(
    private val test: Int,
    private val criteria: Context,
    private val info: SettingsUiState,
    private val onCopied: (String) -> Unit,
) : () -> Unit {
    /**
     * Context-first argument order sets test to 0, which copies the version.
     */
    constructor(criteria: Context, info: SettingsUiState, onCopied: (String) -> Unit) :
        this(0, criteria, info, onCopied)

    /**
     * State-first argument order sets test to 1; only the parameter order tells this constructor
     * apart from the other one.
     */
    constructor(info: SettingsUiState, context: Context, lambda: (String) -> Unit) :
        this(1, context, info, lambda)

    override fun invoke() {
        when (test) {
            0 -> {
                val clipboard = criteria.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Version text joins name and code, e.g. versionName "1.2" with versionCode 12
                // gives "1.2 (12)".
                val clip = ClipData.newPlainText("version", "${info.versionName} (${info.versionCode})")
                clipboard.setPrimaryClip(clip)
                onCopied(criteria.getString(R.string.settings_copied))
            }

            else -> {
                // With no user code, returns before touching the clipboard, so onCopied is not
                // called.
                val value = info.userCode ?: return
                val clipboard = criteria.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("mw", value)
                clipboard.setPrimaryClip(clip)
                onCopied(criteria.getString(R.string.settings_copied))
            }
        }
    }
}
