/*
 * Draws a titled page, or hands the title, back action and body to a scaffold, with kind choosing
 * the variant. Kinds 3, 1 and 2 nest: kind 3 wraps a new instance of kind 1 in AppTheme, kind 1
 * wraps kind 2 in a full-size Surface using the theme background, and kind 2 lays out a header row
 * with a back button above a scrolling body. Kind 0 delegates to SettingsScaffold, and any other
 * number delegates to SectionScaffold. In kind 2 the content lambda is the back button's click
 * handler, not drawn content.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.theme.AppTheme
import app.ui.SectionScaffold
import app.ui.UiLambdas

/**
 * Pieces of a titled page with a back button and scrollable body;
 * [kind] selects which piece is drawn.
 */
class SettingsSlot(
    slot: @Composable ColumnScope.() -> Unit,
    content: () -> Unit,
    title: String,
    kind: Int,
) : @Composable () -> Unit {
    /**
     * This secondary constructor takes the title first and forwards to the primary constructor in
     * that constructor's own argument order.
     */
    constructor(
        title: String,
        content: () -> Unit,
        slot: @Composable ColumnScope.() -> Unit,
        changed: Int,
        kind: Int,
    ) : this(slot, content, title, kind)

    private val kind: Int
    private val slot: @Composable ColumnScope.() -> Unit
    private val content: () -> Unit
    private val title: String

    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                SettingsScaffold(title, content, slot)
            }

            1 -> {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                    content = SettingsSlot(slot, content, title, 2),
                )
            }

            2 -> {
                // Status and navigation bar padding keep the header and body clear of the system
                // bars, since the Surface from kind 1 fills the whole screen.
                Column(modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        IconButton(onClick = content, content = UiLambdas.backIcon)
                        // The title's weight(1f) gives it all the row width left after the icon
                        // button is measured, so a long title cannot squeeze the button out.
                        Text(
                            text = title,
                            modifier = Modifier.weight(1f),
                            color = AppColors.Title,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleLarge,
                        )
                    }
                    // weight(1f) gives the body the height left under the header, which bounds it
                    // so verticalScroll can scroll content taller than that. rememberScrollState
                    // keeps the scroll offset across recompositions.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        slot()
                    }
                }
            }

            3 -> {
                AppTheme(content = SettingsSlot(slot, content, title, 1))
            }

            else -> {
                SectionScaffold(title, content, slot)
            }
        }
    }

    init {
        this.kind = kind
        this.slot = slot
        this.content = content
        this.title = title
    }
}
