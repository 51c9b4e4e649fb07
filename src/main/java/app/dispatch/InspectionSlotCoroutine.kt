package app.dispatch

/** Suspending body started for the owner's view: kind 0 runs the view's event loop, any other kind its sync loop. */
class InspectionSlotCoroutine(
    val owner: ViewCoroutineOwner,
    val kind: Int
) {
    suspend fun run() {
        // Only kind 0 selects the event loop; every other kind value falls through to the sync
        // loop.
        if (kind == 0) owner.view.eventLoop.runLoop() else owner.view.syncLoop.runLoop()
    }
}
