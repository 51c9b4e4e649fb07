/*
 * Saves the typed name and value with a count worked out from the selected list element, then
 * clears both text fields.
 */
package app.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import callbacks.EntrySaver;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SaveEntryAction implements Function0 {

    public final EntrySaver saver;
    public final List values;
    public final long divisor;
    public final MutableState nameState;
    public final MutableState valueState;
    public final MutableIntState indexSource;

    public SaveEntryAction(EntrySaver saver, List values, long divisor, MutableState nameState, MutableState valueState, MutableIntState indexSource) {
        this.saver = saver;
        this.values = values;
        this.divisor = divisor;
        this.nameState = nameState;
        this.valueState = valueState;
        this.indexSource = indexSource;
    }

    @Override
    public final Object invoke() {
        String name = (String) this.nameState.getValue();
        String value = (String) this.valueState.getValue();
        int index = this.indexSource.getIntValue();
        List list = this.values;
        long major = this.divisor;
        // An index outside the list falls back to the divisor itself, which gives a count of 1.
        // Elements must be Numbers.
        long selected = ((Number)((index < 0 || index >= list.size()) ? Long.valueOf(major) : list.get(index))).longValue();
        // Whole division: with divisor 1000, element 3000 gives 3 and element 500 gives 0. A
        // divisor of 0 or below gives 0 without dividing. The next line raises any result below 1
        // to 1.
        int estimated = major <= 0 ? 0 : (int) (selected / major);
        Integer result = estimated < 1 ? 1 : estimated;
        this.saver.save(name, value, result);
        // Cleared only after save returns, so the saver gets the entered text; if save throws, the
        // fields keep it.
        this.nameState.setValue("");
        this.valueState.setValue("");
        return Unit.INSTANCE;
    }
}
