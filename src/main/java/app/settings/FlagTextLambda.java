/*
 * Suspending three-argument callback that combines a boolean flag and a text. Variant 0 takes
 * (enabled, text) and returns true only when enabled is set and the text is non-null and not
 * blank. Variant 1 takes (text, enabled) and returns the Pair (text, enabled). invoke builds a
 * fresh instance for each call, stores the arguments in that instance's fields, and runs
 * invokeSuspend on it at once; the receiving instance is left untouched.
 */
package app.settings;

import app.util.ResultUtils;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class FlagTextLambda extends SuspendLambda implements Function3 {
    public String text;
    public boolean enabled;
    public final int variant;

    public FlagTextLambda(int arity, int variant, Continuation completion) {
        super(arity, completion);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object param1, Object param2, Object completion) {
        return switch (this.variant) {
            case 0 -> {
                boolean enabled = (Boolean) param1;
                String text = (String) param2;
                Continuation continuation = (Continuation) completion;
                // A new object per call keeps separate invocations from sharing the text and
                // enabled fields.
                FlagTextLambda flagTextLambda = new FlagTextLambda(3, 0, continuation);
                flagTextLambda.enabled = enabled;
                flagTextLambda.text = text;
                yield flagTextLambda.invokeSuspend(Unit.INSTANCE);
            }
            default -> {
                String text = (String) param1;
                boolean enabled = (Boolean) param2;
                Continuation continuation = (Continuation) completion;
                FlagTextLambda flagTextLambda = new FlagTextLambda(3, 1, continuation);
                flagTextLambda.text = text;
                flagTextLambda.enabled = enabled;
                yield flagTextLambda.invokeSuspend(Unit.INSTANCE);
            }
        };
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        return switch (this.variant) {
            case 0 -> {
                Object boxBoolean = this.enabled;
                Object name = this.text;
                CoroutineSingletons coroutines = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure($result);
                // For example, (true, "  ") gives false because the text is blank, (true, "a")
                // gives true, and (false, anything) gives false.
                boolean resultState = Boolean.valueOf(((Boolean) boxBoolean).booleanValue() && name != null && !StringsKt.isBlank((String) name));
                yield resultState;
            }
            default -> {
                String text = this.text;
                boolean enabled = this.enabled;
                CoroutineSingletons coroutines = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure($result);
                // enabled is boxed so that the Pair holds a Boolean object as its second element.
                Boolean flag = enabled;
                yield new Pair(text, flag);
            }
        };
    }
}
