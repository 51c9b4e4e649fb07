/*
 * Wraps a callback so that it runs only while the recap flag is false. Both branches of invoke do
 * the same, so the class id does not change behaviour.
 */
package app.entry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ boolean $recap;
    public final /* synthetic */ Function0 $onDone;

    public /* synthetic */ ConditionalAction(boolean z, Function0 function0, int i) {
        this.$r8$classId = i;
        this.$recap = z;
        this.$onDone = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // With recap true the call does nothing and still returns Unit.
        switch (this.$r8$classId) {
            case 0:
                if (!this.$recap) {
                    this.$onDone.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (!this.$recap) {
                    this.$onDone.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
