/*
 * Packs many one-argument callbacks into one Function1 class: each instance holds a numeric kind
 * and two captured values. On each call, invoke casts those values and the incoming argument to
 * the types that kind expects, then runs that kind's branch. The branches cover UI reactions
 * (view-model updates, navigation, snackbars, contact and file picker results, mapping a tap to a
 * month), a treasury mini-chart drawn on a DrawScope, lookups that return a label or an amount,
 * and database inserts run on a given SQLiteConnection. Instances share no state; whatever they
 * change lives in the captured objects, so each kind must be built with captured values of the
 * matching types.
 */
package app.wealth

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.sqlite.SQLiteConnection
import app.budget.ui.colorCardTint
import app.budget.ui.colorSeasonal
import app.budget.ui.colorSuccess
import app.budget.ui.colorWarningLight
import app.budget.ui.createChartPath
import app.budget.ui.pointX
import app.budget.ui.pointY
import app.budget3.EnvelopeAdjustProposal
import app.budget4.BudgetAssistantUiState
import app.budget4.BudgetViewModel
import app.norrodor.NorroDorUiState
import app.norrodor.NorroDorViewModel
import app.dao.BudgetBatchWriter
import app.dao.CategoryBatchWriter
import app.dao.CategoryDao
import app.dao.CreditBatchWriter
import app.dao.CustomTrackDao
import app.dao.LabelHintDao
import app.dao.LedgerBatchWriter
import app.finance.AnnexRow
import app.finance.Asset
import app.finance.Bank
import app.finance.ImportKind
import app.finance.IncomeDue
import app.finance.LoanSimulation
import app.finance.MonthObligation
import app.finance.PlanPost
import app.finance.EvdaliaGroup
import app.finance.EvdaliaMember
import app.finance.TreasuryPoint
import app.handler.HandlerHolder
import app.lifecycle.ScopeObserver
import app.state.SelectionState
import app.tasks.RemovalRunnable
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.ui.ContactPrefill
import app.ui.ContributionViewModel
import app.ui.FormSource
import app.ui.RotationState
import app.ui.formatMonthShort
import app.util.categoryName
import annex.ui.ImportViewModel
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CustomInvestmentTrackEntity
import com.talrara.gestionfinancesperso.data.local.entity.LabelHintEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale

/** Regroupe des rappels à un argument ; [kind] choisit l'action exécutée. */
class LambdaDispatcher(
    private val kind: Int,
    private val captured: Any?,
    private val extra: Any?,
) : Function1<Any?, Any?> {
    /**
     * The branch is chosen on every call, and any kind outside 0 to 28 runs the last branch. A
     * non-generic cast that does not match throws ClassCastException. A cast to a generic type
     * such as ArrayList<TreasuryPoint> checks only the outer class, so a wrong element type fails
     * later, where an element is used. Branches with side effects return Unit; the others return
     * the callee's value.
     */
    override fun invoke(param: Any?): Any? = when (kind) {
        0 -> {
            val vm = captured as CreditViewModel
            val asset = param as Asset
            // The update runs in the view model's scope while the state below is cleared at once,
            // so the holder is reset before updateAssetSafe finishes.
            vm.viewModelScope.launch { vm.updateAssetSafe(asset) }
            (extra as MutableState<Any?>).value = null
            Unit
        }
        1 -> {
            // Kinds 1 and 2 differ only in the item type: the item captured in extra goes first,
            // the Boolean argument second, and the callee's result is returned.
            val fn = captured as Function2<MonthObligation, Boolean, Unit>
            val obligation = extra as MonthObligation
            fn(obligation, param as Boolean)
        }
        2 -> {
            val fn = captured as Function2<IncomeDue, Boolean, Unit>
            val income = extra as IncomeDue
            fn(income, param as Boolean)
        }
        3 -> {
            // Mini-graphique de trésorerie : zones au-dessus et au-dessous de
            // zéro, axe zéro en pointillés, deux courbes et trois points repères.
            // L'échelle inclut toujours zéro ; une amplitude nulle vaut 1.
            val actual = captured as ArrayList<TreasuryPoint>
            val projected = extra as ArrayList<TreasuryPoint>
            val draw = param as DrawScope
            val all = (actual + projected).map { it.balanceMinor }
            // hi is the top of the scale and range runs from the lowest value up to hi, both
            // widened to include zero: balances -200 and 500 give hi 500 and range 700, balances
            // 100 and 400 give hi 400 and range 400, and empty series give hi 0.
            val hi = maxOf(all.maxOrNull() ?: 0L, 0L).toFloat()
            val range = hi - minOf(all.minOrNull() ?: 0L, 0L)
            // A zero range, from empty series or all-zero balances, becomes 1, so the scale passed
            // to pointY and createChartPath is never zero.
            val span = range.takeIf { it > 0f } ?: 1f
            with(draw) {
                val top = 10.dp.toPx()
                // Both series use a horizontal spacing taken from the length of the actual series,
                // with at least two columns even when actual holds zero or one point.
                val columns = maxOf(actual.size, 2)
                // zeroY is the y position of balance 0 on the shared scale; the first rectangle
                // fills from the top of the canvas down to it.
                val zeroY = pointY(top, hi, span, draw, 0L)
                drawRect(
                    color = colorSuccess.copy(alpha = 0.6f),
                    topLeft = Offset.Zero,
                    size = Size(size.width, zeroY),
                )
                // Zone entre l'axe zéro et le bas du canevas.
                drawRect(
                    color = colorCardTint.copy(alpha = 0.5f),
                    topLeft = Offset(0f, zeroY),
                    size = Size(size.width, size.height - zeroY),
                )
                // The dashed zero line is drawn after both fills, so it stays visible on the
                // border between them.
                drawLine(
                    color = Color(0xFF6B5330),
                    start = Offset(0f, zeroY),
                    end = Offset(size.width, zeroY),
                    strokeWidth = 1.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(4f, 6f), 0f),
                )
                // The projected series is drawn before the actual one, so where the curves overlap
                // the dashed actual curve lies on top.
                val reliable = createChartPath(draw, columns, top, hi, span, projected)
                drawPath(
                    path = reliable,
                    color = colorSeasonal,
                    style = Stroke(width = 3.dp.toPx()),
                )
                val actualPath = createChartPath(draw, columns, top, hi, span, actual)
                drawPath(
                    path = actualPath,
                    color = colorWarningLight,
                    style = Stroke(
                        width = 3.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(18f, 14f), 0f),
                    ),
                )
                // Points repères : premier point de la première série, puis
                // dernier point de chaque série.
                if (actual.isNotEmpty()) drawCircle(
                    color = AppColors.accent,
                    radius = 5.dp.toPx(),
                    center = Offset(
                        pointX(draw, columns, 0),
                        pointY(top, hi, span, draw, actual.first().balanceMinor),
                    ),
                )
                if (actual.isNotEmpty()) drawCircle(
                    color = colorWarningLight,
                    radius = 5.dp.toPx(),
                    center = Offset(
                        pointX(draw, columns, actual.lastIndex),
                        pointY(top, hi, span, draw, actual.last().balanceMinor),
                    ),
                )
                if (projected.isNotEmpty()) drawCircle(
                    color = colorSeasonal,
                    radius = 5.dp.toPx(),
                    center = Offset(
                        pointX(draw, columns, projected.lastIndex),
                        pointY(top, hi, span, draw, projected.last().balanceMinor),
                    ),
                )
            }
        }
        4 -> {
            val fn = captured as Function2<String, String, Unit>
            val proposal = extra as EnvelopeAdjustProposal
            // Only the proposal's lineId is forwarded, with the string argument as the second
            // value.
            fn(proposal.lineId, param as String)
        }
        5 -> {
            val navController = captured as NavController
            val pendingUp = extra as MutableState<Boolean>
            pendingUp.value = param as Boolean
            // pendingUp is set before navigating; popUpTo with inclusive true pops the existing
            // home entry and everything above it, so the new home entry replaces the old one
            // instead of stacking on it.
            navController.navigate("home") {
                popUpTo("home") { inclusive = true }
            }
        }
        6 -> {
            val nav = captured as SelectionState
            val focusId = extra as MutableState<Boolean>
            // A null argument is passed to select as is, and the Boolean state is cleared
            // afterwards.
            nav.select(param as Int?)
            focusId.value = false
            Unit
        }
        7 -> {
            // Affiche le message dans la barre de notification.
            val scope = captured as CoroutineScope
            val snackbarHost = extra as SnackbarHostState
            val msg = param as String
            // showSnackbar suspends until the snackbar is dismissed, so it is launched in the
            // scope and the callback returns at once.
            scope.launch { snackbarHost.showSnackbar(msg) }
            Unit
        }
        8 -> {
            // Contact choisi → préremplir le formulaire (nom et numéro).
            val ctx = captured as Context
            val pickerResult = extra as MutableState<FormSource?>
            val intent = (param as ActivityResult).data
            // When the result has no intent or no URI, the form state is left unchanged.
            intent?.data?.let { uri ->
                val contact = runCatching {
                    ctx.contentResolver
                        .query(uri, arrayOf("display_name", "data1"), null, null, null)
                        ?.use { cursor ->
                            if (!cursor.moveToFirst()) {
                                null
                            } else {
                                // Columns 0 and 1 follow the projection order. A missing name
                                // becomes an empty string and a blank phone becomes null, so "  "
                                // gives no phone while " 0612 " gives "0612".
                                val name = (cursor.getString(0) ?: "").trim()
                                val phone = cursor.getString(1)?.trim()?.takeIf { !it.isBlank() }
                                ContactPrefill(name, phone)
                            }
                        }
                }.getOrNull()
                pickerResult.value = FormSource(contact, false)
            }
            Unit
        }
        9 -> {
            // Libellé d'axe pour l'index donné.
            val overview = captured as EvdaliaGroup
            val point = extra as RotationState
            val i = param as Int
            // The label is a short month for multi groups and the plain index otherwise, so index
            // 3 on a non-multi group gives "3".
            if (overview.isMulti()) {
                point.getPeriodDate(i).formatMonthShort()
            } else {
                i.toString()
            }
        }
        10 -> {
            val model = captured as Function5<Any?, Any?, Any?, Any?, Boolean, Unit>
            val item = extra as EvdaliaMember
            val paysAgain = param as Boolean
            // Four member fields are forwarded by position in this order, followed by the Boolean
            // argument.
            model(item.id, item.parts, item.payoutPeriod, item.payoutLocked, paysAgain)
        }
        11 -> {
            // Fichier choisi : transmis avec le type d'import en attente, puis
            // l'attente est effacée.
            val onPick = captured as Function2<ImportKind, Uri, Unit>
            val pending = extra as MutableState<ImportKind?>
            val uri = param as Uri?
            val kind = pending.value
            // A null URI or no pending kind skips onPick, yet the pending kind is cleared in every
            // case, so a later pick needs the kind set again.
            if (uri != null && kind != null) onPick(kind, uri)
            pending.value = null
            Unit
        }
        12 -> {
            val onSend = captured as Function2<String, Boolean, Unit>
            val member = extra as EvdaliaMember
            val weeklyMode = param as Boolean
            // Only the member id is sent, together with the Boolean argument.
            onSend(member.id, weeklyMode)
        }
        13 -> {
            // Montant calculé pour ce membre du groupe.
            val vm = captured as ContributionViewModel
            val group = extra as EvdaliaGroup
            val member = param as EvdaliaMember
            // The computed amount is the callback's return value.
            vm.computeAmount(group, member)
        }
        14 -> {
            // Retire le rappel en attente du Handler.
            val holder = captured as HandlerHolder
            val pending = extra as RemovalRunnable
            // Removing a runnable that is not queued has no effect, so this can run more than
            // once.
            holder.handler.removeCallbacks(pending)
            Unit
        }
        15 -> {
            // Remplace la ligne modifiée (même index) puis recalcule l'état.
            val vm = captured as ImportViewModel
            val nav = extra as MutableState<Any?>
            val updated = param as AnnexRow
            // update may run this lambda again if the state changes at the same time, so it
            // derives the new state from the state it is given. Every row whose index equals the
            // edited row's index is swapped; if none matches, the rows stay as they are but
            // buildReview still recomputes the state.
            vm.stateFlow.update { state ->
                vm.buildReview(
                    state.copy(
                        rows = state.rows.map { row ->
                            if (row.index == updated.index) updated else row
                        }
                    )
                )
            }
            // The edit state is cleared only after the new import state has been stored.
            nav.value = null
            Unit
        }
        16 -> {
            val scope = captured as PointerInputScope
            val select = extra as Function1<Any?, Any?>
            val offset = param as Offset
            // The width is split into 12 equal slots and the tapped slot becomes a number from 1
            // to 12: with width 1200, an x of 250 gives 250 / 100 = 2.5, truncated to 2, plus 1,
            // which is 3. coerceIn keeps an x at or past the right edge at 12 and a negative x
            // such as -150 at 1.
            select(((offset.x / (scope.size.width / 12f)).toInt() + 1).coerceIn(1, 12))
            Unit
        }
        17 -> {
            val vm = captured as BudgetViewModel
            val expanded = extra as MutableState<Boolean>
            val base = param as Long
            val income = vm.safeState.value.parseIncome()
            // An income of 0 or less skips the limit update and avoids dividing by zero, but
            // expanded is still reset below.
            if (income > 0L) {
                // Pourcentage arrondi au plus proche.
                vm.setPriorityLimit(((income / 2 + base * 100) / income).toInt())
            }
            expanded.value = false
            Unit
        }
        18 -> {
            val snapshot = captured as BudgetAssistantUiState
            val context = extra as Context
            val post = param as PlanPost
            // The first average whose category id matches the post's category wins. With no match,
            // the post title is lowercased with Locale.ROOT, so the result does not depend on the
            // device language.
            val match = snapshot.averages.firstOrNull {
                it.category.id == post.categoryId
            }
            when (match != null) {
                true -> categoryName(context, match.category)
                else -> post.title.lowercase(Locale.ROOT)
            }
        }
        19 -> {
            // Observe le cycle de vie tant que l'effet est actif.
            val owner = captured as Lifecycle
            val manager = extra as BudgetViewModel
            val effectScope = param as DisposableEffectScope
            // The observer is added when the effect starts and removed by the returned dispose
            // result, so it is detached when the effect leaves composition or restarts.
            val observer = ScopeObserver(manager, 3)
            owner.addObserver(observer)
            effectScope.onDispose {
                owner.removeObserver(observer)
            }
        }
        20 -> {
            val welcome = captured as NorroDorViewModel
            val target = extra as Bank
            val newTarget = param as String
            // The bank and the new text are forwarded unchanged.
            welcome.updateRateText(target, newTarget)
        }
        21 -> {
            val scope = captured as Function4<Long?, Any?, Any?, Bank, Unit>
            val loadScreen = extra as NorroDorUiState
            val state = param as LoanSimulation
            val principal = state.principalMinor
            // The rate text is looked up by the simulation's hypothesis; the third argument passed
            // below is state.termMonths.
            val annualRatePct = loadScreen.rateTexts.get(state.hypothesis)
            val monthlyPaymentEuros = state.termMonths
            scope(principal, annualRatePct, monthlyPaymentEuros, state.hypothesis)
        }
        22 -> {
            val overview = captured as CustomTrackDao
            val day = extra as CustomInvestmentTrackEntity
            val statement = param as SQLiteConnection
            // Kinds 22 to 28 and the last branch each run one insert on the connection given as
            // the argument and return that insert's result. Kinds 23 and 25 to 28 insert a whole
            // list through a batch member; the others insert one entity.
            overview.insertAdapter.insertAndReturnId(statement, day)
        }
        23 -> {
            val categories = captured as CategoryDao
            val tracks = extra as ArrayList<Any?>
            val statement = param as SQLiteConnection
            categories.batch.insert(statement, tracks)
        }
        24 -> {
            val categories = captured as CategoryDao
            val track = extra as CategoryEntity
            val statement = param as SQLiteConnection
            categories.single.insertAndReturnId(statement, track)
        }
        25 -> {
            val rotation = captured as CategoryBatchWriter
            val seats = extra as ArrayList<Any?>
            val statement = param as SQLiteConnection
            rotation.batch.insert(statement, seats)
        }
        26 -> {
            val vm = captured as LedgerBatchWriter
            val fil = extra as List<Any?>
            val uid = param as SQLiteConnection
            vm.batch.insert(uid, fil)
        }
        27 -> {
            val vm = captured as BudgetBatchWriter
            val date = extra as List<Any?>
            val instruction = param as SQLiteConnection
            // The batch insert's result is returned as is.
            val month = vm.batch.insert(instruction, date)
            month
        }
        28 -> {
            val viewModel = captured as CreditBatchWriter
            val results = extra as ArrayList<Any?>
            val o = param as SQLiteConnection
            viewModel.batch.insert(o, results)
        }
        else -> {
            val dao = captured as LabelHintDao
            val row = extra as LabelHintEntity
            val connection = param as SQLiteConnection
            // Reached for any kind above 28 or below 0, so such kinds must be built with a
            // LabelHintDao and a LabelHintEntity.
            dao.single.insertAndReturnId(connection, row)
        }
    }
}
