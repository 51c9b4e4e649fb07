/*
 * Records the resumed result and re-enters Briefing.load with this continuation, with the label's
 * sign bit set, which is the Kotlin state-machine marker for a resumption.
 */
package app.assistant;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation of a suspending call on {@link Briefing}. */
public final class SuspendContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final Briefing owner;

  public SuspendContinuation(Briefing owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Setting the top bit keeps the lower bits that hold the suspension point.
    this.label |= Integer.MIN_VALUE;
    return Briefing.load(owner, this);
  }
}
