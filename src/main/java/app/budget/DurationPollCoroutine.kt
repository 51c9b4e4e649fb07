package app.budget

suspend fun ForecastViewModel.computeDurationPoll(itemId: Long, lineId: Long) {
    // The state is marked busy before the single item is moved to the line and the forecast
    // recomputed.
    updateState { it.copy(busy = true) }
    planner.updateMonth(listOf(itemId), lineId)
    computeMonthlyForecast()
}

// Fling with nested scroll: the parent pre-consumes, the rest is flung, the parent post-consumes;
// returns the total velocity consumed.
suspend fun u.k1_2.flingWithNestedScroll(velocity: u2.o_2): u2.o_2 {
    val preConsumed = f.k(velocity)
    val available = velocity.d(preConsumed)
    val left = b(available)
    val postConsumed = f.j(available.d(left), left)
    return velocity.d(left.d(postConsumed))
}
