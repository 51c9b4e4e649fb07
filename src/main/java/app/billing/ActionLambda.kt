/*
 * Implements one Function1 whose invoke switches on an integer variant, and each branch casts the
 * three captured slots and the argument to the types that branch expects. The branches cover key
 * bookkeeping in preference sets with a cap on the key count, filtered currency lists, editor and
 * view-model state updates, form callbacks, filling a JSON payload and a positional loop over a
 * list of hashes. Instances hold nothing but the three captured values and the variant. The
 * secondary constructor fixes variant 0 and moves its key, message id and shrinker into the slots
 * in that order.
 */
package app.billing

import android.net.Uri
import app.assistant.ChatItemContent
import app.budget.BudgetEditorState
import app.budget.BudgetPostUi
import app.budget.ForecastViewModel
import app.budget3.MinorRange
import app.compose.getOrDefault
import app.core.MathUtils
import app.core.PreferenceKeyFactory
import app.entry.BudgetViewModel
import app.entry.MemberListItemContent
import app.finance.Currency2
import app.finance.EnvelopeKind
import app.finance.ExpenseGroup
import app.finance.GroupMember
import app.finance.ImportKind
import app.finance.ScannedReceipt
import app.onboarding.OnboardingUiState
import app.ui.FinanceViewModel
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import java.util.Currency
import java.util.Locale

/** Function object shared by several callbacks; [variant] selects the behaviour and the meaning of the captured values. */
class ActionLambda(
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val variant: Int
) : Function1<Any?, Any?> {

    /** Builds variant 0, which records [key] in the preference sets; [clz] is not used. */
    constructor(clz: MessageRequest, key: String, messageId: String, shrinker: b4.f_2<Set<String>>) : this(key, messageId, shrinker, 0)

    /**
     * Each branch begins with unchecked casts, so a variant paired with the wrong captured values
     * fails with ClassCastException only when invoked. Variant 0 returns null, 4 returns a new
     * BudgetEditorState, 8 returns a name or null, and all the others return Unit.
     */
    override fun invoke(arg: Any?): Any? = when (variant) {
        0 -> run {
            val key = captured0 as String
            val messageId = captured1 as String
            val shrinker = captured2 as b4.f_2<Set<String>>
            val editor = arg as b4.b_2

            // The defaults 0 and "" cover the first run, when neither the count nor the last key
            // has been stored yet.
            val currentRestarters = editor.getOrDefault(MessageRequest.COUNT_KEY, 0L)!!
            val currentKey = editor.getOrDefault(MessageRequest.LAST_KEY, "")!!
            var expiredKey = ""

            // When the key repeats the last one recorded, neither the count nor the last key
            // changes; only its set membership may be redone.
            if (currentKey == key) {
                val currentMsg = MessageRequest.findSetKey(editor, key)
                // The key is refiled only when findSetKey finds an entry whose a differs from
                // messageId. It is removed through removeFromSets and then added to the shrinker
                // set.
                if (currentMsg != null && currentMsg.a != messageId) {
                    MessageRequest.removeFromSets(editor, key)
                    // Adding to a new HashSet copy leaves the set obtained from the editor
                    // unmodified.
                    val set = HashSet(editor.getOrDefault(shrinker, HashSet<String>())!!)
                    set.add(key)
                    editor.f(shrinker, set)
                }
            } else {
                var numberOfRestarters = currentRestarters
                // The cap is reached when one more key would make 30. For example, with 29 stored,
                // one key is expired before the new one goes in.
                if (numberOfRestarters + 1L == 30L) {
                    // need to expire a restarter
                    val everyRestarter = HashSet<String>()
                    var oldestRestarter: String? = null
                    // Every Set-valued entry is scanned, and the key that compares smallest as a
                    // string is taken as the oldest. Each time a smaller key is found, the whole
                    // set holding it and that entry's key name replace the earlier choice.
                    for (p in editor.a().entries) {
                        if (p.value is Set<*>) {
                            for (likelyKey in p.value as Set<String>) {
                                if (oldestRestarter == null || oldestRestarter.compareTo(
                                        likelyKey
                                    ) > 0) {
                                    oldestRestarter = likelyKey
                                    everyRestarter.clear()
                                    everyRestarter.addAll(p.value as Set<String>)
                                    expiredKey = p.key.a
                                }
                            }
                        }
                    }

                    // The oldest key is dropped from the copied set, which is written back under
                    // the key that PreferenceKeyFactory.keyFor builds from the remembered entry
                    // name.
                    everyRestarter.remove(oldestRestarter)
                    editor.f(PreferenceKeyFactory.keyFor(expiredKey), everyRestarter)
                    // Worked through: a count of 29 becomes 28 here, and adding the new key below
                    // brings it back to 29, so the count stays under 30.
                    numberOfRestarters--
                    editor.f(MessageRequest.COUNT_KEY, numberOfRestarters)
                }

                // A new key joins the shrinker set, raises the count by one and becomes the last
                // key.
                val keyForShard = HashSet(editor.getOrDefault(shrinker, HashSet<String>())!!)
                keyForShard.add(key)
                editor.f(shrinker, keyForShard)
                editor.f(MessageRequest.COUNT_KEY, 1L + numberOfRestarters)
                editor.f(MessageRequest.LAST_KEY, key)

            }
            null
        }

        1 -> {
            val items = captured0 as List<*>
            val search = captured1 as o0.u0_2<String>
            val onClick = captured2 as Function1<Any?, Any?>
            val ls = arg as x.e_2

            // A blank search keeps every currency. Otherwise a currency stays when its ISO code,
            // its name or its display name in the default locale contains the text, ignoring case;
            // for example, "eur" matches code "EUR". Currency.getInstance throws on unknown codes,
            // so runCatching falls back to "", and only the other two fields are then matched.
            val filtered = items.filter { item ->
                val c = item as Currency2
                search.value.isBlank() ||
                    c.isoCode.contains(search.value, true) ||
                    c.name.contains(search.value, true) ||
                    runCatching { Currency.getInstance(c.isoCode).getDisplayName(Locale.getDefault()) }
                        .getOrDefault("").contains(search.value, true)
            }
            // Both index lambdas read filtered, so they line up with the filtered.size passed
            // alongside them.
            ls.b(
                filtered.size,
                { index: Int -> (filtered[index] as Currency2).isoCode },
                { index: Int -> filtered[index]?.javaClass },
                w0.a_2(-632812321, MemberListItemContent(filtered, onClick, 0), true)
            )
            Unit
        }

        2 -> {
            val vm = captured0 as BudgetViewModel
            val entryLocalDateTime = captured1 as o0.u0_2<Boolean>
            val memberId = captured2 as o0.u0_2<String?>
            val prefix = arg as String
            // The flag decides where the text goes: when it is true the text becomes the
            // view-model title, otherwise it goes into the memberId state.
            if (entryLocalDateTime.value) {
                vm.setTitle(prefix)
            } else {
                memberId.value = prefix
            }
            Unit
        }

        3 -> {
            val groupId = captured0 as String
            val identifier = captured1 as String
            val proposedAmountMinor = captured2 as Long?
            val payload = arg as JSONObject
            // Existing values under these names are replaced, and proposedAmountMinor is left out
            // entirely when it is null.
            payload.put("groupId", groupId)
            payload.put("identifier", identifier)
            if (proposedAmountMinor != null) {
                payload.put("proposedAmountMinor", proposedAmountMinor)
            }
            Unit
        }

        4 -> {
            val post = captured0 as BudgetPostUi
            val plan = captured1 as ForecastViewModel
            val currency = captured2 as Currency2
            val s = arg as BudgetEditorState
            // Returns a new state prefilled from the post, keeping the remaining fields of s. The
            // planned amount is formatted with the currency's minor-unit count.
            s.copy(
                selectedCategoryId = post.categoryId,
                editingEntryId = post.id,
                lineTitle = post.title,
                amountInput = plan.formatScaled(currency.minorUnits, post.plannedMinor)
            )
        }

        5 -> {
            val state = captured0 as OnboardingUiState
            val currency = captured1 as p1.a_2
            val onCurrencySelected = captured2 as Function1<Any?, Any?>
            val ls = arg as x.e_2
            // Unlike variant 1, the filtering rule here lives in
            // OnboardingUiState.filterCurrencies.
            val filtered = state.filterCurrencies()
            ls.b(
                filtered.size,
                { index: Int -> filtered[index].isoCode },
                { index: Int -> filtered[index].javaClass },
                w0.a_2(-632812321, ChatItemContent(filtered, state, currency, onCurrencySelected, 1), true)
            )
            Unit
        }

        6 -> {
            val vm = captured0 as FinanceViewModel
            val limitation = captured1 as MinorRange?
            val cancelled = captured2 as o0.u0_2<Boolean>
            val daysFromStart = arg as Long
            // The value is rounded to the nearest multiple of unitMinor, passed through
            // MathUtils.clamp with bounds 1 and stepCount(), and then scaled back up. With unit 7,
            // 10 gives (10+3)/7 = 1, which yields 7, and 11 gives 2, which yields 14. unitMinor
            // must be nonzero, and a null range passes the value through unchanged.
            val clampedDaysFromStart = limitation?.let { limits ->
                val unit = limits.unitMinor
                val roundedDays = (daysFromStart + unit / 2) / unit
                MathUtils.clamp(roundedDays, 1L, limits.stepCount()) * unit
            } ?: daysFromStart
            vm.setDeadline(clampedDaysFromStart)
            cancelled.value = false
            Unit
        }

        7 -> {
            val cancelled = captured0 as o0.u0_2<Boolean>
            val destination = captured1 as o0.u0_2<String?>
            val running = captured2 as o0.u0_2<Boolean>
            val nextDestination = arg as String?

            cancelled.value = false
            // running ends up true exactly when no destination is given.
            destination.value = nextDestination
            running.value = nextDestination == null
            Unit
        }

        8 -> {
            val group = captured0 as ExpenseGroup
            val participants = captured1 as Map<Int, GroupMember>
            val recipient = captured2 as GroupMember?
            val raw = arg as Int
            val key = raw
            val isMulti = group.isMulti()
            // A name comes back only for a single-member-style group whose map holds the key and
            // whose participant's id differs from the recipient's. Every other case gives null.
            if (isMulti) null else participants[key]?.let {
                if (it.id == recipient?.id) null else it.displayName
            }
        }

        9 -> {
            val onConfirmed = captured0 as Function1<Any?, Any?>
            val receipt = captured1 as ScannedReceipt
            val reference = captured2 as o0.u0_2<String>
            val s = arg as String

            // The state keeps the text as typed, while the copy sent to onConfirmed gets the
            // trimmed text, or null when it is blank.
            reference.value = s
            val trimmed = s.trim()
            onConfirmed(
                receipt.copy(reference = trimmed.takeIf { it.isNotBlank() })
            )
            Unit
        }

        10 -> {
            val onConfirmed = captured0 as Function2<Any?, Any?, Any?>
            val kind = captured1 as o0.u0_2<ImportKind?>
            val uriStr = captured2 as o0.u0_2<String?>
            val s = arg as Boolean
            val k = kind.value
            val u = uriStr.value
            // onConfirmed runs only for a true argument with both the kind and the uri present,
            // and the uri text is parsed into a Uri first.
            if (s && k != null && u != null) {
                onConfirmed(k, Uri.parse(u))
            }
            // The kind is cleared whether or not anything was confirmed; uriStr is left as it is.
            kind.value = null
            Unit
        }

        11 -> {
            val vm = captured0 as app.budget4.BudgetViewModel
            val kind = captured1 as EnvelopeKind
            val drafts = captured2 as o0.u0_2<Map<EnvelopeKind, Long>?>
            val minorUnits = arg as Long
            // MutableStateFlow.update reapplies the lambda if the state changed meanwhile. The map
            // plus replaces any earlier entry for kind, and negative amounts are stored as 0.
            vm.state.update { current ->
                current.copy(
                    edits = current.edits + (
                        kind to minorUnits.coerceAtLeast(0L)
                    )
                )
            }
            // The drafts are cleared only after the state update has been applied.
            drafts.value = null
            Unit
        }

        else -> {
            val allPreparedParts = captured0 as String
            val chunkTerminalId = captured1 as String
            val deviceSubjectPublicKeysHashesForThisChunk = captured2 as List<String>
            val connection = arg as g5.a_2
            // y receives position 1 for chunkTerminalId and positions 2 onward for the list in
            // order; for example, three hashes take 2, 3 and 4.
            val s = connection.S(allPreparedParts)
            try {
                s.y(1, chunkTerminalId)
                deviceSubjectPublicKeysHashesForThisChunk.forEachIndexed { index, prepared ->
                    s.y(index + 2, prepared)
                }

                // The finally block runs s.close() even when y or J throws.
                s.J()
            } finally {
                s.close()
            }
            Unit
        }
    }
}
