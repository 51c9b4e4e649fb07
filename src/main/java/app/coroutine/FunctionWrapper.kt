package app.coroutine

import app.dispatch.ElementBase
import app.runtime.Composer

// Holds a factory that is turned into a real continuation once a Composer is available.
class FunctionWrapper(
    val function: Function3<AskContinuation, Composer, Int, AskContinuation>
) : ElementBase(), AccelerateContinuation
