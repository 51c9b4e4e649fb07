/*
 * Copies every emitted pay cycle into CycleCalendar.defaultCycle; a null or non-PayCycle value
 * throws.
 */
package app.di

import app.cycle.CycleCalendar
import kotlinx.coroutines.flow.FlowCollector
import app.finance.PayCycle

object StateSetter : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    CycleCalendar.defaultCycle = value as PayCycle
  }
}
