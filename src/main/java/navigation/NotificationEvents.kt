package navigation

import kotlinx.coroutines.flow.MutableSharedFlow

/** A notification tap that the running screens should follow. */
object NotificationEvents {
    val requests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}
