/*
 * Renders one of two sections of the entry form for a stored EntryUiState. Ids 0 to 2 call
 * EntryFormKt.RemainingBanner, and any other id calls RemainingAfterText. The arguments are the
 * same within each group.
 */
package app.entry;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import o0.d_2;
import o0.o_2;

public final class SectionContent implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ EntryUiState $state;
    public final /* synthetic */ int $$changed;

    /**
     * Note the parameter order: the first int is stored as $$changed and the second as the class
     * id.
     */
    public /* synthetic */ SectionContent(EntryUiState entryUiState, int i, int i2) {
        this.$r8$classId = i2;
        this.$state = entryUiState;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        ((Integer) obj2).intValue();
        switch (this.$r8$classId) {
            case 0:
                // The low bit is forced on before d_2.X, so a stored value of 6 becomes 7 and 7
                // stays 7. The second argument of invoke is unboxed and discarded.
                EntryFormKt.RemainingBanner(this.$state, composer, d_2.X(this.$$changed | 1));
                break;
            case 1:
                EntryFormKt.RemainingBanner(this.$state, composer, d_2.X(this.$$changed | 1));
                break;
            case 2:
                EntryFormKt.RemainingBanner(this.$state, composer, d_2.X(this.$$changed | 1));
                break;
            case 3:
                EntryFormKt.RemainingAfterText(this.$state, composer, d_2.X(this.$$changed | 1));
                break;
            case 4:
                EntryFormKt.RemainingAfterText(this.$state, composer, d_2.X(this.$$changed | 1));
                break;
            default:
                EntryFormKt.RemainingAfterText(this.$state, composer, d_2.X(this.$$changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
