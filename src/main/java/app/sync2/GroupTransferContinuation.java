/*
 * Holds the working values of the repository method it resumes, namely numbers, text, a frequency
 * and a group entity, between that method's suspension points, and sends the resumed value back
 * into it.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;

import app.finance.Frequency;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for createEvdalia. Re-entry passes fourteen nulls, zeros and false, so every value the
 * resumed step reads must already be in these fields.
 */
public final class GroupTransferContinuation extends ContinuationImpl {
    public int firstInt;
    public int secondInt;
    public int thirdInt;
    public boolean flag;
    public Object result;
    public int label;
    public String text;
    public Frequency frequency;
    public String secondText;
    public EvdaliaGroupEntity group;
    public long firstLong;
    public long secondLong;
    public long thirdLong;
    public long fourthLong;
    public int fourthInt;
    public final EvdaliaRepository owner;

    public GroupTransferContinuation(EvdaliaRepository evdaliaRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = evdaliaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The awaited call's value or failure lands here before re-entry, so the resumed step
        // reads it from the frame rather than from a parameter.
        this.result = obj;
        // The sign bit flags the frame as resumed, so a frame at step 3 holds 0x80000003
        // afterwards.
        this.label |= Integer.MIN_VALUE;
        return this.owner.createEvdalia(null, 0L, null, 0, null, 0L, 0, 0L, null, null, null, null, 0, false, this);
    }
}
