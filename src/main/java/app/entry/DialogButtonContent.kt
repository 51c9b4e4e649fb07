/*
 * Holds reusable composable slot lambdas as vals on a singleton object, so every caller passing
 * one gets the same lambda instance. Most have a RowScope receiver for button content, four have a
 * LazyItemScope receiver for lazy list items, and envelopeKindLabel returns a String instead of
 * emitting UI. Each looks up its text with stringResource while composing, so the text follows the
 * current resource configuration. The lambdas share no state and can be used in any order.
 */
package app.entry

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.budget.kindLabelRes
import app.dashboard.ui.SectionHeader
import app.finance.EnvelopeKind
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import com.talrara.gestionfinancesperso.R
import app.compose.n7_2
import app.compose.o_2
import font.typeface.k_2

// Slot contents for buttons, list items and labels shared by several screens.
object DialogButtonContent {

    /**
     * Sets no color, so the text takes the content color of the button that hosts it;
     * cancelAccentText shows the same string with EntryButtonText.
     */
    val cancelText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_cancel))
    }

    val cancelAccentText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_cancel), color = EntryButtonText)
    }

    /**
     * Renders the same as cancelAccentText and photoCancelText, but each is a separate val, so
     * changing one leaves the others as they are.
     */
    val categoryCancelText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_cancel), color = EntryButtonText)
    }

    val newCategoryText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.entry_category_new), color = EntryButtonText)
    }

    val photoCancelText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_cancel), color = EntryButtonText)
    }

    /**
     * The icon has a null contentDescription, so accessibility services read only the label; the
     * label's 6 dp start padding separates it from the 18 dp icon.
     */
    val cameraOption: @Composable RowScope.() -> Unit = {
        Icon(o_2.a(), contentDescription = null, modifier = Modifier.size(18.dp), tint = EntryIconTint)
        Text(
            stringResource(R.string.entry_photo_camera),
            modifier = Modifier.padding(start = 6.dp),
            color = EntryButtonText
        )
    }

    val removePhotoText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.entry_remove), color = EntryButtonText)
    }

    /**
     * Same layout as cameraOption with a different icon and string; keep the sizes and padding of
     * the two in step.
     */
    val galleryOption: @Composable RowScope.() -> Unit = {
        Icon(n7_2.a(), contentDescription = null, modifier = Modifier.size(18.dp), tint = EntryIconTint)
        Text(
            stringResource(R.string.entry_photo_gallery),
            modifier = Modifier.padding(start = 6.dp),
            color = EntryButtonText
        )
    }

    /**
     * Uses the font weight k_2.d, which deleteText also uses.
     */
    val skipText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.entry_skip), color = EntryButtonText, fontWeight = k_2.d)
    }

    /**
     * The only slot here with a fixed font size (15 sp); the others take their size from the
     * surrounding text style.
     */
    val deleteText: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.add_delete),
            color = EntryDeleteText,
            fontSize = 15.sp,
            fontWeight = k_2.d
        )
    }

    val splitFillText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.add_split_fill), color = EntryButtonText)
    }

    val budgetWarnConfirmText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.add_budget_warn_confirm))
    }

    val budgetWarnCancelText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.add_budget_warn_cancel))
    }

    /**
     * Shows the same string as budgetWarnConfirmText.
     */
    val overBudgetConfirmText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.add_budget_warn_confirm))
    }

    val dialogCancelText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_cancel))
    }

    val dialogSaveText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_save))
    }

    val formCancelText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_cancel))
    }

    /**
     * The LazyItemScope receiver matches the content type of a lazy list item, so this can be
     * passed to item directly.
     */
    val byPostHeader: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(stringResource(R.string.envelope_by_post))
    }

    val byCategoryHeader: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(stringResource(R.string.envelope_by_category))
    }

    /**
     * Colored with AppColors.mutedText rather than a MaterialTheme color.
     */
    val emptyDetailText: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.envelope_detail_empty), color = AppColors.mutedText)
    }

    /**
     * Adds 24 dp of space after the last item so it does not sit against the bottom edge of the
     * list.
     */
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }

    /**
     * Must be called from composable code because it uses stringResource; kindLabelRes maps each
     * kind to its string resource.
     */
    val envelopeKindLabel: @Composable (EnvelopeKind) -> String = {
        stringResource(kindLabelRes(it))
    }

    val formSaveText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_save))
    }

    val editorCancelText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_cancel))
    }

    val editorSaveText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_save))
    }

    val pickerCancelText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_cancel))
    }

    val adjustBudgetText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.budget_hub_adjust_cta))
    }

    /**
     * Takes the theme's error color, unlike deleteText in the entry screen, which uses
     * EntryDeleteText.
     */
    val deleteEnvelopeText: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.budget_editor_delete_envelope),
            color = MaterialTheme.colorScheme.error
        )
    }

    val savePostText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.budget_editor_save_post))
    }

    val cancelPostText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.budget_editor_cancel_post))
    }
}
