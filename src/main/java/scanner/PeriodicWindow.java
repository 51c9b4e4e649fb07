/*
 * Serves two unrelated roles chosen by constructor. Built from a BarcodeScanner, it listens for a
 * scan Task's completion, reduces the outcome to an error code and passes that code with the two
 * stored times to logScanEvent. Built from a DurationVectorSpec, it repeats that spec endlessly:
 * every query wraps time into a period of delay plus duration, shifted by an offset, and later
 * periods start from the delegate's value at the end of the first. Each method casts delegate to
 * the type its role expects.
 */
package scanner;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.MlKitException;

import app.billing.ValueHolder;

import common.RequireUtils;

import java.util.concurrent.TimeUnit;

import animation.AccelerateContinuation;
import animation.DurationVectorSpec;
import animation.VectorSpec;

public final class PeriodicWindow implements OnCompleteListener, VectorSpec {
  public long periodNanos;
  public long offsetNanos;
  public final Object delegate;

  public PeriodicWindow(BarcodeScanner barcodeScanner, long startElapsedMillis, long startTimeMillis) {
    this.delegate = barcodeScanner;
    this.periodNanos = startElapsedMillis;
    this.offsetNanos = startTimeMillis;
  }

  public PeriodicWindow(long period, long offset, TimeUnit timeUnit) {
    this.periodNanos = period;
    this.offsetNanos = offset;
    this.delegate = timeUnit;
  }

  public PeriodicWindow() {
    this.periodNanos = 0;
    this.offsetNanos = -1L;
    this.delegate = new ValueHolder(26);
  }

  public PeriodicWindow(DurationVectorSpec spec, long offsetMillis) {
    this.delegate = spec;
    int durationMillis = spec.getDurationMillis();
    // Milliseconds become nanoseconds: delay 100 and duration 300 give a period of 400,000,000.
    this.periodNanos = (spec.getDelayMillis() + durationMillis) * 1000000L;
    this.offsetNanos = offsetMillis * 1000000L;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public long unlimitedBudget(AccelerateContinuation initialValue, AccelerateContinuation targetValue, AccelerateContinuation initialVelocity) {
    return Long.MAX_VALUE;
  }

  // Position of the given time inside the current period, shifted by the offset.
  public long wrapToPeriod(long time) {
    long shifted = this.offsetNanos + time;
    // Times at or before -offset map to 0. Example: period 400,000,000 and offset 50,000,000 turn
    // time 500,000,000 into 550,000,000, which leaves 150,000,000 after removing one period.
    if (shifted <= 0) {
      return 0L;
    }
    long period = this.periodNanos;
    return shifted - ((shifted / period) * period);
  }

  public AccelerateContinuation deriveBranch(long time, AccelerateContinuation initialValue, AccelerateContinuation initialVelocity, AccelerateContinuation targetValue) {
    long offset = this.offsetNanos;
    long period = this.periodNanos;
    // Past the first period, the delegate's selectSecond value at period - offset replaces the
    // given velocity, so each repetition starts from where the first one ended; before that, the
    // given velocity is used.
    if (time + offset > period) {
      return ((DurationVectorSpec) this.delegate).selectSecond(period - offset, initialValue, targetValue, initialVelocity);
    }
    return initialVelocity;
  }

  @Override
  public AccelerateContinuation selectFirst(long time, AccelerateContinuation initialValue, AccelerateContinuation targetValue, AccelerateContinuation initialVelocity) {
    return ((DurationVectorSpec) this.delegate).selectFirst(wrapToPeriod(time), initialValue, targetValue, deriveBranch(time, initialValue, initialVelocity, targetValue));
  }

  @Override
  public AccelerateContinuation selectSecond(long time, AccelerateContinuation initialValue, AccelerateContinuation targetValue, AccelerateContinuation initialVelocity) {
    return ((DurationVectorSpec) this.delegate).selectSecond(wrapToPeriod(time), initialValue, targetValue, deriveBranch(time, initialValue, initialVelocity, targetValue));
  }
  @Override
  public void onComplete(Task result) {
    BarcodeScanner client = ((BarcodeScanner) this.delegate);
    // In this role the two fields hold the times given to the scanner constructor, passed on
    // unchanged.
    long session = periodNanos;
    long time = offsetNanos;
    int errorCode = 0;  // Initialiser à 0 (success par défaut)

    // Cancellation is tested first and recorded as 201, the code logScanEvent maps to
    // CODE_SCANNER_CANCELLED; a failed task must hold an MlKitException or the cast throws.
    if (result.isCanceled()) {
      errorCode = 201;  // Code pour annulation
    } else if (!result.isSuccessful()) {
      MlKitException exception = (MlKitException) result.getException();
      //noinspection ConstantConditions
      RequireUtils.require(exception);
      errorCode = exception.a;  // Utiliser le code interne de l'exception
    }
    // Si result.isSuccessful(), errorCode reste 0

    client.logScanEvent(errorCode, session, time);
  }
}
