/*
 * Exposes calls of the binder as ListenableFutures. Each delegating method starts the binder call
 * with async in a new scope on Dispatchers.Default and hands the Deferred to FutureConverter. Only
 * getMeasurementApiStatus, registerSource(Uri, InputEvent?) and registerTrigger delegate. The
 * request-object methods return no future. No state is shared between calls apart from the binder.
 */
package measurement

import android.net.Uri
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture
import futures.FutureConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import measurementapi.AsyncRegistrationRequest
import measurementapi.DeletionRequest
import measurementapi.ViewHolderBinder
import measurementapi.WebSourceRequest
import measurementapi.WebTriggerRequest

/**
 * Runs the measurement calls of [binder] on a background scope and exposes them as [ListenableFuture]s.
 */
class MeasurementManager(
  @JvmField val binder: ViewHolderBinder
) {

  // Always throws a NullPointerException.
  fun registerAsyncRegistration(request: AsyncRegistrationRequest): ListenableFuture<*> {
    throw NullPointerException()
  }

  // Always throws a NullPointerException.
  fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<*> {
    throw NullPointerException()
  }

  fun getMeasurementApiStatus(): ListenableFuture<*> {
    // The new scope is tied to no lifecycle, so the work continues even if the returned future is
    // dropped.
    return FutureConverter.toListenableFuture(
      CoroutineScope(Dispatchers.Default).async { binder.getMeasurementApiStatus() })
  }

  fun registerSource(attributionSource: Uri, inputEvent: InputEvent?): ListenableFuture<*> {
    // A null inputEvent is passed to the binder unchanged.
    return FutureConverter.toListenableFuture(
      CoroutineScope(Dispatchers.Default).async { binder.registerSource(attributionSource, inputEvent) })
  }

  // Always throws a NullPointerException.
  fun registerSource(request: WebSourceRequest): ListenableFuture<*> {
    throw NullPointerException()
  }

  fun registerTrigger(trigger: Uri): ListenableFuture<*> {
    return FutureConverter.toListenableFuture(
      CoroutineScope(Dispatchers.Default).async { binder.registerTrigger(trigger) })
  }

  // Always throws a NullPointerException.
  fun registerWebTrigger(request: WebTriggerRequest): ListenableFuture<*> {
    throw NullPointerException()
  }

}
