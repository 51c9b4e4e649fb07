/*
 * Holds ready-made composable lambdas for dialog titles, field labels, placeholders and icons,
 * plus four accumulator functions meant for CoroutineContext.fold. The suppression at file level
 * lets the file build CombinedContext directly, which the standard library keeps internal. The
 * composable values hold no state of their own. Each context accumulator gets its result only from
 * the value passed in and the current element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package annex.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.StatusBadge
import app.compose.ChevronLeftIcon
import app.compose.ChevronRightIcon
import app.core.AddIconProvider
import app.core.AutoMirroredIcons
import app.entry.ColorTokens
import app.entry.EntryProgress
import app.finance.MainContent
import com.talrara.gestionfinancesperso.R
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Each nullable lambda here fits an optional composable slot; stringResource runs when the lambda
 * is composed, so the text follows the current configuration rather than being fixed when the
 * value is created.
 */
val ImportedLabel: (@Composable () -> Unit)? = { Text(stringResource(R.string.capacity_title)) }

val ImportedCaption: (@Composable () -> Unit)? = { Text(stringResource(R.string.capacity_amount)) }

val ImportedAmount: (@Composable () -> Unit)? =
  {
    Text(
      stringResource(R.string.entry_ready),
      color = ColorTokens.ready,
      fontSize = 14.sp,
      fontWeight = n2.k_2.d,
    )
  }

val EmptyCapacityHint: (@Composable () -> Unit)? = { Spacer(modifier = Modifier.size(44.dp)) }

val MainContent: @Composable () -> Unit = { MainContent(content = null) }

val EditFieldSpacer: (@Composable () -> Unit)? = { StatusBadge(false) }

val AnnexEditTitle: (@Composable () -> Unit)? = { Text(stringResource(R.string.annex_edit_title)) }

val AnnexEditName: (@Composable () -> Unit)? = { Text(stringResource(R.string.annex_edit_name)) }

val AnnexEditAmount: (@Composable () -> Unit)? = { Text(stringResource(R.string.annex_edit_amount)) }

val AnnexEditTurn: (@Composable () -> Unit)? = { Text(stringResource(R.string.annex_edit_turn)) }

val AnnexEditPhone: (@Composable () -> Unit)? = { Text(stringResource(R.string.annex_edit_phone)) }

val DividerLine: (@Composable () -> Unit)? = { EntryProgress(0, 4) }

val SignOutTitle: (@Composable () -> Unit)? = { Text(stringResource(R.string.account_sign_out_confirm_title)) }

val SignOutBody: (@Composable () -> Unit)? = { Text(stringResource(R.string.account_sign_out_confirm_body)) }

val BudgetWhyBody: (@Composable () -> Unit)? = { Text(stringResource(R.string.budget_why), color = ColorTokens.hint) }

val BackIcon: @Composable () -> Unit = { Icon(AutoMirroredIcons.back(), stringResource(R.string.cd_back)) }

val FirstNamePlaceholder: (@Composable () -> Unit)? = { Text(stringResource(R.string.account_first_name)) }

val LastNamePlaceholder: (@Composable () -> Unit)? = { Text(stringResource(R.string.account_last_name)) }

val EmailPlaceholder: (@Composable () -> Unit)? = { Text(stringResource(R.string.account_email)) }

val PasswordPlaceholder: (@Composable () -> Unit)? = { Text(stringResource(R.string.account_password)) }

val AdminCodeLabel: (@Composable () -> Unit)? = { Text(stringResource(R.string.admin_code_label)) }

/**
 * This placeholder is a literal, not a resource, so it is the same in every locale.
 */
val AdminCodePlaceholder: (@Composable () -> Unit)? = { Text("TN-XXXXXXXXXX") }

val DeleteConfirmTitle: (@Composable () -> Unit)? = { Text(stringResource(R.string.add_delete_title)) }

/**
 * Unlike the label lambdas, the icon lambdas are non-null and pass a string resource as content
 * description.
 */
val AddIcon: @Composable () -> Unit = { Icon(AddIconProvider.icon(), stringResource(R.string.cd_add_transaction)) }

val PrevIcon: @Composable () -> Unit = { Icon(ChevronLeftIcon.icon(), stringResource(R.string.cd_prev_month)) }

val NextIcon: @Composable () -> Unit = { Icon(ChevronRightIcon.icon(), stringResource(R.string.cd_next_month)) }

// Compte les éléments d'un contexte.
val CountContextElements: (Int, CoroutineContext.Element) -> Int = { count, _ -> count + 1 }

// Concatène les éléments d'un contexte, séparés par des virgules.
val JoinContextElements: (String, CoroutineContext.Element) -> String = { acc, element ->
  if (acc.isEmpty()) element.toString() else "$acc, $element"
}

// Ajoute un élément au contexte accumulé en remettant l'intercepteur à l'extérieur.
val PlusContextElement: (CoroutineContext, CoroutineContext.Element) -> CoroutineContext = { acc, element ->
  val removed = acc.minusKey(element.key)
  if (removed === EmptyCoroutineContext) {
    // An acc holding only an element with the same key collapses to the new element alone, so no
    // wrapper is built.
    element
  } else {
    // The new element replaces any old one with its key. Example: acc = [Dispatcher, Job], element
    // = Name gives CombinedContext(CombinedContext(Job, Name), Dispatcher).
    val interceptor = removed[ContinuationInterceptor]
    if (interceptor == null) {
      CombinedContext(removed, element)
    } else {
      // The interceptor is pulled out and re-added last, so CombinedContext, which checks its
      // outer element first, finds it on the first lookup.
      val left = removed.minusKey(ContinuationInterceptor)
      if (left === EmptyCoroutineContext) {
        CombinedContext(element, interceptor)
      } else {
        CombinedContext(CombinedContext(left, element), interceptor)
      }
    }
  }
}

// Compte les ThreadContextElement ; un compte à 0 renvoie l'élément lui-même.
val CountThreadContextElements: (Any?, CoroutineContext.Element) -> Any? = { countOrElement, element ->
  if (element is ThreadContextElement<*>) {
    // Any non-Int accumulator, such as an element left by an earlier step, counts as 1. Folding
    // from 0 over three thread elements gives the first element itself, then 2, then 3. Other
    // elements pass the accumulator through unchanged.
    val count = (countOrElement as? Int) ?: 1
    if (count == 0) element else count + 1
  } else {
    countOrElement
  }
}
