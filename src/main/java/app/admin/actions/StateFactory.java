/*
 * Creates an object chosen by kind. Kinds 1 to 12 wrap a serializer instance in a new
 * SerializerWrapper. Kinds 0 and 13 to 24 create a mutable state whose initial value is a Boolean,
 * an empty string, null or HubMode.HUB, and every one of these states uses
 * ComposerSentinel.policy. Kind 25 returns Unit, and any other kind returns Boolean.TRUE. Callers
 * that need one shared instance must keep the result themselves, because each call builds again.
 */
package app.admin.actions;

import catalog.CategoryDtoSerializer;
import catalog.ChargeDtoSerializer;
import catalog.GroupDtoSerializer;
import catalog.PriorityDtoSerializer;
import catalog.SeasonEventDtoSerializer;
import catalog.TrackDtoSerializer;
import catalog.ZoneDtoSerializer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import hosts.Host;
import runtime.ComposerKt;
import runtime.ComposerSentinel;
import screens.HubMode;
import serialization.NullSerializer;
import serialization.PrimitiveSerializer;
import serialization.SerializerWrapper;

public final class StateFactory implements Function0 {
    public final int kind;

    public StateFactory(int i) {
        this.kind = i;
    }

    /**
     * The host argument is never read. This overload fixes kind 25, so invoke returns Unit.
     */
    public StateFactory(Host host) {
        this.kind = 25;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.policy);
            case 1:
                return new SerializerWrapper(GroupDtoSerializer.INSTANCE);
            case 2:
                return new SerializerWrapper(CategoryDtoSerializer.INSTANCE);
            case 3:
                return new SerializerWrapper(ChargeDtoSerializer.INSTANCE);
            case 4:
                return new SerializerWrapper(PriorityDtoSerializer.INSTANCE);
            case 5:
                return new SerializerWrapper(ZoneDtoSerializer.INSTANCE);
            case 6:
                return new SerializerWrapper(TrackDtoSerializer.INSTANCE);
            case 7:
                // Kinds 7, 10, 11 and 12 all wrap the same PrimitiveSerializer.INSTANCE.
                return new SerializerWrapper(PrimitiveSerializer.INSTANCE);
            case 8:
                return new SerializerWrapper(NullSerializer.INSTANCE);
            case 9:
                return new SerializerWrapper(SeasonEventDtoSerializer.INSTANCE);
            case 10:
                return new SerializerWrapper(PrimitiveSerializer.INSTANCE);
            case 11:
                return new SerializerWrapper(PrimitiveSerializer.INSTANCE);
            case 12:
                return new SerializerWrapper(PrimitiveSerializer.INSTANCE);
            case 13:
                // Kinds 13 and 17 start as empty strings, and kind 14 starts as null, so readers
                // of kind 14 must handle a missing value.
                return ComposerKt.mutableStateOf("", ComposerSentinel.policy);
            case 14:
                return ComposerKt.mutableStateOf(null, ComposerSentinel.policy);
            case 15:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.policy);
            case 16:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.policy);
            case 17:
                return ComposerKt.mutableStateOf("", ComposerSentinel.policy);
            case 18:
                // Kind 18 is the only Boolean state that starts true. Kinds 0, 15, 16, 19 to 21,
                // 23 and 24 start false.
                return ComposerKt.mutableStateOf(Boolean.TRUE, ComposerSentinel.policy);
            case 19:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.policy);
            case 20:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.policy);
            case 21:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.policy);
            case 22:
                return ComposerKt.mutableStateOf(HubMode.HUB, ComposerSentinel.policy);
            case 23:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.policy);
            case 24:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.policy);
            case 25:
                return Unit.INSTANCE;
            // Unknown kinds, negative ones included, return Boolean.TRUE instead of failing.
            default:
                return Boolean.TRUE;
        }
    }
}
