/*
 * Implements nine two-argument suspend lambdas in one class, with the kind in a selecting which
 * one runs. invoke builds a fresh copy through create, which stores the first argument in b, and
 * then runs invokeSuspend on that copy. Kinds 1 through 4 edit stored preferences by clearing
 * account codes, stamping the anonymous start time or setting the linked or referrer flags. Kind 5
 * logs a remote-config fetch error, kind 0 converts a map, and kinds 6 to 8 return a boolean test
 * on the argument.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import android.util.Log;

import collections.MapUtils;
import continuations.ContinuationHandle;
import core.UnitValue;
import coroutines.SuspendBase;
import dimensions.Dimension;
import dimensions.SpecialDimension;
import flows.SharingMode;
import functions.TwoArgFunction;
import intrinsics.SuspendState;
import preferences.PreferenceEditor;
import preferences.PreferenceKey;
import app.util.ResultUtils;
import runtime.RunState;
import app.flow.PreferencesRepository;

import java.util.Map;

public final class mj extends SuspendBase implements TwoArgFunction {
    public final int a;
    /**
     * Holds the argument captured by create; each kind casts it to its own type in invokeSuspend.
     */
    public Object b;

    public mj(int arity, int kind, ContinuationHandle completion) {
        super(arity, completion);
        this.a = kind;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        // Each branch keeps the kind, so the copy runs the same body. Any kind outside 0 to 7
        // becomes 8, the Dimension test.
        switch (this.a) {
            case 0: {
                mj copy = new mj(2, 0, completion);
                copy.b = value;
                return copy;
            }
            case 1: {
                mj copy = new mj(2, 1, completion);
                copy.b = value;
                return copy;
            }
            case 2: {
                mj copy = new mj(2, 2, completion);
                copy.b = value;
                return copy;
            }
            case 3: {
                mj copy = new mj(2, 3, completion);
                copy.b = value;
                return copy;
            }
            case 4: {
                mj copy = new mj(2, 4, completion);
                copy.b = value;
                return copy;
            }
            case 5: {
                mj copy = new mj(2, 5, completion);
                copy.b = value;
                return copy;
            }
            case 6: {
                mj copy = new mj(2, 6, completion);
                copy.b = value;
                return copy;
            }
            case 7: {
                mj copy = new mj(2, 7, completion);
                copy.b = value;
                return copy;
            }
            default: {
                mj copy = new mj(2, 8, completion);
                copy.b = value;
                return copy;
            }
        }
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Every branch runs the body on a fresh copy and never on this instance, so the argument
        // captured for one call does not carry into another.
        switch (this.a) {
            case 0:
                return ((mj) create((Map) value, (ContinuationHandle) completion)).invokeSuspend(UnitValue.INSTANCE);
            case 1: {
                PreferenceEditor editor = (PreferenceEditor) value;
                mj lambda = (mj) create(editor, (ContinuationHandle) completion);
                UnitValue unit = UnitValue.INSTANCE;
                // Kinds 1 to 5 discard the body's return value and always hand back unit. Kinds 0,
                // 6, 7 and 8 pass the body's result straight through.
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                PreferenceEditor editor = (PreferenceEditor) value;
                mj lambda = (mj) create(editor, (ContinuationHandle) completion);
                UnitValue unit = UnitValue.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 3: {
                PreferenceEditor editor = (PreferenceEditor) value;
                mj lambda = (mj) create(editor, (ContinuationHandle) completion);
                UnitValue unit = UnitValue.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 4: {
                PreferenceEditor editor = (PreferenceEditor) value;
                mj lambda = (mj) create(editor, (ContinuationHandle) completion);
                UnitValue unit = UnitValue.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 5: {
                String message = (String) value;
                mj lambda = (mj) create(message, (ContinuationHandle) completion);
                UnitValue unit = UnitValue.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 6:
                return ((mj) create((RunState) value, (ContinuationHandle) completion)).invokeSuspend(UnitValue.INSTANCE);
            case 7:
                return ((mj) create((SharingMode) value, (ContinuationHandle) completion)).invokeSuspend(UnitValue.INSTANCE);
            default:
                return ((mj) create((Dimension) value, (ContinuationHandle) completion)).invokeSuspend(UnitValue.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSuspended = SuspendState.COROUTINE_SUSPENDED;
        UnitValue unit = UnitValue.INSTANCE;
        switch (this.a) {
            case 0:
                ResultUtils.checkResult(result);
                Map map = (Map) this.b;
                // The result is whatever MapUtils.toMap makes of the captured map.
                return MapUtils.toMap(map);
            case 1:
                PreferenceEditor preferenceEditor = (PreferenceEditor) this.b;
                ResultUtils.checkResult(result);
                // Resets to an anonymous state: both codes are removed, the start time is set to
                // now, and accountLinked is forced to false.
                preferenceEditor.remove(PreferencesRepository.userCode);
                preferenceEditor.remove(PreferencesRepository.sponsorCode);
                PreferenceKey anonymousStartedAt = PreferencesRepository.anonymousStartedAt;
                // The start time is stored as epoch milliseconds boxed in a Long.
                long currentTimeMillis = System.currentTimeMillis();
                preferenceEditor.set(anonymousStartedAt, new Long(currentTimeMillis));
                preferenceEditor.set(PreferencesRepository.accountLinked, Boolean.FALSE);
                return unit;
            case 2:
                PreferenceEditor preferenceEditor2 = (PreferenceEditor) this.b;
                ResultUtils.checkResult(result);
                // Only restamps the start time; the codes and the link flag stay unchanged.
                PreferenceKey anonymousStartedAt2 = PreferencesRepository.anonymousStartedAt;
                long currentTimeMillis2 = System.currentTimeMillis();
                preferenceEditor2.set(anonymousStartedAt2, new Long(currentTimeMillis2));
                return unit;
            case 3:
                PreferenceEditor preferenceEditor3 = (PreferenceEditor) this.b;
                ResultUtils.checkResult(result);
                // Marks the account as linked and changes no other key.
                preferenceEditor3.set(PreferencesRepository.accountLinked, Boolean.TRUE);
                return unit;
            case 4:
                PreferenceEditor preferenceEditor4 = (PreferenceEditor) this.b;
                ResultUtils.checkResult(result);
                // Sets the installReferrerChecked flag to true and touches nothing else.
                preferenceEditor4.set(PreferencesRepository.installReferrerChecked, Boolean.TRUE);
                return unit;
            case 5:
                ResultUtils.checkResult(result);
                // Logs at error level with the captured message appended; the unit returned
                // afterwards carries no data.
                Log.e("FirebaseSessions", "Error failed to fetch the remote configs: " + (String) this.b);
                return unit;
            case 6:
                ResultUtils.checkResult(result);
                // Returns true only for RunState.ShutDown; any other state yields false.
                return ((RunState) this.b) == RunState.ShutDown;
            case 7:
                ResultUtils.checkResult(result);
                // Returns true for every sharing mode except START; START yields false.
                return ((SharingMode) this.b) != SharingMode.START;
            default:
                ResultUtils.checkResult(result);
                // Returns true unless the dimension is a SpecialDimension or a subclass of it. A
                // null b also yields true, because instanceof is false for null.
                return !(((Dimension) this.b) instanceof SpecialDimension);
        }
    }
}
