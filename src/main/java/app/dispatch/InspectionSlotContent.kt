package app.dispatch

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.runtime.tooling.LocalInspectionTables
import androidx.compose.ui.platform.ProvideAndroidCompositionLocals
import com.talrara.gestionfinancesperso.R

/**
 * Kind 0 provides the Android composition locals for the owner's view. Any other kind registers the
 * composition in the inspection table set tagged on the view or its parent, starts the view's loops
 * and then nests kind 0 with that table set provided.
 */
@Composable
fun InspectionSlotContent(
    kind: Int,
    owner: ViewCoroutineOwner,
    content: @Composable () -> Unit
) {
    if (kind == 0) {
        ProvideAndroidCompositionLocals(owner.view, content)
    } else {
        val view: View = owner.view
        // The table set is looked up on the view first, then only on its direct parent; it is null
        // when neither carries the tag.
        @Suppress("UNCHECKED_CAST")
        val tableSet = view.getTag(R.id.inspection_slot_table_set) as? MutableSet<CompositionData>
            ?: (view.parent as? View)?.getTag(R.id.inspection_slot_table_set) as? MutableSet<CompositionData>
        // Without a table set the composition is neither registered nor asked for parameter
        // information, but the loops still start.
        if (tableSet != null) {
            tableSet.add(currentComposer.compositionData)
            currentComposer.collectParameterInformation()
        }
        // Both effects are keyed on the view, so they restart only when the owner's view changes
        // and are cancelled when this leaves the composition.
        LaunchedEffect(view) { InspectionSlotCoroutine(owner, 0).run() }
        LaunchedEffect(view) { InspectionSlotCoroutine(owner, 1).run() }
        // This can provide null when no tagged set was found.
        CompositionLocalProvider(LocalInspectionTables provides tableSet) {
            InspectionSlotContent(0, owner, content)
        }
    }
}
