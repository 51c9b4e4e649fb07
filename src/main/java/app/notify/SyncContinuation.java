/*
 * Records the resumed result and sets bit 31 of bits, then calls PushTokenRegistrar.registerToken
 * again with null and itself; a key string is held beside it.
 */
package app.notify;

public final class SyncContinuation extends ug.c_2 {

    public final PushTokenRegistrar owner;
    public String key;
    public int bits;
    public Object result;

    public SyncContinuation(PushTokenRegistrar owner, sg.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        bits |= Integer.MIN_VALUE;
        return owner.registerToken(null, this);
    }
}
