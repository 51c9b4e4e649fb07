/*
 * Runs one suspending job per kind, first casting p to the object that job needs and then using
 * slot as the number it acts on: a preference value, a risk level, an animation target or a list
 * index. A p of the wrong type for its kind throws at the cast, before any work is done.
 */
package app.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.datastore.preferences.core.edit
import app.data.PreferenceUpdate
import app.model.LedgerScope
import app.budget.ForecastViewModel
import app.ui.yearly.YearTotalsCollector
import app.ui.yearly.YearlyViewModel
import java.util.Calendar
import kotlinx.coroutines.flow.combine

// Coroutine bodies launched from the screens; kind selects the target in p and the work done.
@Suppress("UNCHECKED_CAST")
private class YearDataCoroutine(private val kind: Int, private val slot: Int, private val p: Any?) {
    suspend fun run() {
        when (kind) {
            0 -> { // stores slot in the preferences
                val self = p as DashboardViewModel
                self.store.prefs.dataStore.edit(PreferenceUpdate(slot))
            }
            1 -> { // collects the previous and the current year together
                val self = p as YearlyViewModel
                val repository = self.repository
                // Uses the current calendar year in the default time zone, so the two flows are
                // always observed for year - 1 and that year.
                val year = Calendar.getInstance().get(Calendar.YEAR)
                val currencyCode = repository.loadCurrency().code
                val previousYear = repository.observeYear(year - 1, LedgerScope.ALL)
                val currentYear = repository.observeYear(year, LedgerScope.ALL)
                // combine waits until both years have emitted at least once, then emits a new pair
                // whenever either year changes. collect suspends until both flows end or the
                // coroutine is cancelled.
                combine(previousYear, currentYear) { previous, current -> previous to current }
                    .collect(YearTotalsCollector(self, currencyCode))
            }
            2 -> {
                val self = p as ForecastViewModel
                // The risk level is stored first, and the monthly forecast is recomputed only
                // after that call returns.
                self.prefs.setRiskLevel(slot)
                self.computeMonthlyForecast()
            }
            3 -> {
                val animatable = p as Animatable<Int, AnimationVector1D>
                // Suspends for the 350 ms tween; if another animation starts on the same
                // Animatable, this one is cancelled.
                animatable.animateTo(slot, tween(350))
            }
            else -> {
                val listState = (p as y.h0).F.a
                // Here slot is the item index to scroll to.
                listState.scrollToItem(slot)
            }
        }
    }
}
