/*
 * Produces one initial value per invoke, and the kind fixed at construction chooses which. Most
 * kinds pass a default to ComposeRuntime.rememberValue with ComposerSentinel.EMPTY as the second
 * argument. The defaults are false, true, an empty string, null, an enum constant, or the
 * millisecond time of tomorrow at 08:00. Kinds 2 and 3 instead look up SQLiteDatabase methods by
 * reflection, and kind 17 returns the unit value. Any kind outside 0 to 28 falls to the default
 * branch and remembers false.
 */
package app.budget;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import callbacks.Action0;

import core.LazyValue;
import core.UnitValue;

import java.lang.reflect.Method;
import java.util.Calendar;

import app.finance.EnvelopeKind;
import app.finance.PageLocation;

import navigation.BudgetTab;

import reflection.ReflectionHolder;

import runtime.ComposeRuntime;
import runtime.ComposerSentinel;

public final class DefaultValueProvider implements Action0 {
    /**
     * Fixed at construction, so a given instance always takes the same branch.
     */
    public final int kind;

    public DefaultValueProvider(int kind) {
        this.kind = kind;
    }

    @Override // callbacks.Action0
    public final Object invoke() {
        int i = this.kind;
        // Passed as the second argument to every rememberValue call in this method.
        Object policy = ComposerSentinel.EMPTY;
        switch (i) {
            case 0:
                return ComposeRuntime.rememberValue(Boolean.FALSE, policy);
            case 1:
                return ComposeRuntime.rememberValue(BudgetTab.HUB, policy);
            case 2:
                // hidden SQLiteDatabase accessor for the per-thread session, or null if unavailable
                try {
                    // Looks up getThreadSession with no parameters and makes it accessible. Any
                    // failure, such as a missing method or refused access, is caught and gives
                    // null.
                    Method threadSession = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    threadSession.setAccessible(true);
                    return threadSession;
                } catch (Throwable unused) {
                    return null;
                }
            case 3:
                // beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal) on the session class
                try {
                    // Uses the return type of the lazily held method as the class to search. A
                    // null method or a null return type gives null rather than an exception.
                    Method method = (Method) ((LazyValue) ReflectionHolder.lazyMethod).getValue();
                    if (method == null) {
                        return null;
                    }
                    Class returnType = method.getReturnType();
                    if (returnType == null) {
                        return null;
                    }
                    // The parameter types must match exactly. Otherwise getDeclaredMethod throws,
                    // and the catch below turns that into null.
                    return returnType.getDeclaredMethod("beginTransaction", new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class});
                } catch (Throwable unused) {
                    return null;
                }
            case 4:
                return ComposeRuntime.rememberValue(EnvelopeKind.OPERATING, policy);
            case 5:
                return ComposeRuntime.rememberValue("", policy);
            case 6:
                return ComposeRuntime.rememberValue(Boolean.FALSE, policy);
            case 7:
                return ComposeRuntime.rememberValue(Boolean.TRUE, policy);
            case 8:
                return ComposeRuntime.rememberValue("", policy);
            case 9:
                return ComposeRuntime.rememberValue(null, policy);
            case 10:
                return ComposeRuntime.rememberValue(Boolean.FALSE, policy);
            case 11:
                return ComposeRuntime.rememberValue(Boolean.FALSE, policy);
            case 12:
                return ComposeRuntime.rememberValue(Boolean.FALSE, policy);
            case 13:
                return ComposeRuntime.rememberValue(Boolean.FALSE, policy);
            case 14:
                return ComposeRuntime.rememberValue(null, policy);
            case 15:
                return ComposeRuntime.rememberValue(Boolean.FALSE, policy);
            case 16:
                return ComposeRuntime.rememberValue(Boolean.FALSE, policy);
            case 17:
                // Returns the unit value without remembering anything.
                return UnitValue.INSTANCE;
            case 18:
                return ComposeRuntime.rememberValue(null, policy);
            case 19:
                return ComposeRuntime.rememberValue("", policy);
            case 20:
                return ComposeRuntime.rememberValue("", policy);
            case 21:
                return ComposeRuntime.rememberValue(null, policy);
            case 22:
                return ComposeRuntime.rememberValue(Boolean.FALSE, policy);
            case 23:
                return ComposeRuntime.rememberValue("", policy);
            case 24:
                return ComposeRuntime.rememberValue("", policy);
            case 25:
                return ComposeRuntime.rememberValue(PageLocation.REMINDER, policy);
            case 26:
                // tomorrow at 08:00:00.000
                Calendar calendar = Calendar.getInstance();
                // Calendar fields 6, 11, 12, 13 and 14 are DAY_OF_YEAR, HOUR_OF_DAY, MINUTE,
                // SECOND and MILLISECOND. Called at 23:30 on 31 December, the add moves to 1
                // January of the next year, and the sets give 08:00:00.000 that morning, in the
                // default time zone.
                calendar.add(6, 1);
                calendar.set(11, 8);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                // Computed afresh on each invoke and boxed as a Long before being remembered.
                return ComposeRuntime.rememberValue(Long.valueOf(calendar.getTimeInMillis()), policy);
            case 27:
                return ComposeRuntime.rememberValue(null, policy);
            case 28:
                return ComposeRuntime.rememberValue("", policy);
            default:
                return ComposeRuntime.rememberValue(Boolean.FALSE, policy);
        }
    }
}
