/*
 * Builds a fresh default object chosen by kind each time invoke runs: for most kinds a new
 * observable state holder with its starting value, and for kinds 17, 18, 21 to 25 and 28 a serial
 * descriptor, a serializer wrapper or a shared codec instance. The result is typed Object, so each
 * caller must cast it to what its kind produces.
 */
package app.ui.compose;

import kotlin.jvm.functions.Function0;

import java.util.List;

import descriptors.ClassSerialDescriptorBuilder;
import descriptors.SerialDescriptor;
import descriptors.SerialDescriptorImpl;
import descriptors.SerialKind;

import serializers.ConstantSerializer;
import serializers.RowDtoSerializerAdapter;
import serializers.SerializerSource;
import serializers.SessionItemSerializer;

import codecs.ScalarCodecA;
import codecs.ScalarCodecB;
import codecs.ScalarCodecC;
import codecs.ScalarCodecD;
import codecs.ScalarCodecE;

import app.image.RowDtoSerializer;
import app.sessions.SessionItem;

import text.StringUtils;
import collections.ListBuilder;

import runtime.ComposerKt;
import runtime.ComposerSentinel;

public final class DefaultValueSupplier implements Function0 {
    /**
     * Fixed at construction; any value outside 0 to 28 falls to the default null-holding state.
     */
    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Each state case calls mutableStateOf anew, so two invokes never share a holder.
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.DEFAULT_POLICY);
            case 1:
                return ComposerKt.mutableStateOf("", ComposerSentinel.DEFAULT_POLICY);
            case 2:
                return ComposerKt.mutableStateOf("", ComposerSentinel.DEFAULT_POLICY);
            case 3:
                return ComposerKt.mutableStateOf("", ComposerSentinel.DEFAULT_POLICY);
            case 4:
                return ComposerKt.mutableStateOf("", ComposerSentinel.DEFAULT_POLICY);
            case 5:
                // The starting value is the String "12", not an int, so readers must treat it as
                // text.
                return ComposerKt.mutableStateOf("12", ComposerSentinel.DEFAULT_POLICY);
            case 6:
                // Kinds 6 and 7 use the int-specialised holder starting at 3, while kind 20 boxes
                // 0 into a general holder, so the two are different holder types.
                return ComposerKt.mutableIntStateOf(3);
            case 7:
                return ComposerKt.mutableIntStateOf(3);
            case 8:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.DEFAULT_POLICY);
            case 9:
                return ComposerKt.mutableStateOf(DafPage.HUB, ComposerSentinel.DEFAULT_POLICY);
            case 10:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.DEFAULT_POLICY);
            case 11:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.DEFAULT_POLICY);
            case 12:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.DEFAULT_POLICY);
            case 13:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.DEFAULT_POLICY);
            case 14:
                return ComposerKt.mutableStateOf("", ComposerSentinel.DEFAULT_POLICY);
            case 15:
                return ComposerKt.mutableStateOf("", ComposerSentinel.DEFAULT_POLICY);
            case 16:
                // Kinds 16, 26 and the default start with null, so readers must handle null until
                // a value is set.
                return ComposerKt.mutableStateOf(null, ComposerSentinel.DEFAULT_POLICY);
            case 17:
                {
                    // descriptor of the "kotlin.Unit" object, built without elements
                    SerialKind structureKind = SerialKind.OBJECT;
                    SerialDescriptor[] typeParameters = new SerialDescriptor[0];
                    // Both guards test constants: "kotlin.Unit" is not blank and OBJECT is not
                    // CLASS, so neither can throw here.
                    if (StringUtils.isBlank("kotlin.Unit")) {
                        throw new IllegalArgumentException("Blank serial names are prohibited");
                    }
                    if (structureKind.equals(SerialKind.CLASS)) {
                        throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                    }
                    ClassSerialDescriptorBuilder builder = new ClassSerialDescriptorBuilder("kotlin.Unit");
                    // The element count is read straight after the builder is made, with no
                    // elements added in between.
                    int size = builder.elementNames.size();
                    List list = ListBuilder.toList(typeParameters);
                    return new SerialDescriptorImpl("kotlin.Unit", structureKind, size, list, builder);
                }
            case 18:
                {
                    RowDtoSerializer elementSerializer = RowDtoSerializer.INSTANCE;
                    return new RowDtoSerializerAdapter(elementSerializer);
                }
            case 19:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.DEFAULT_POLICY);
            case 20:
                return ComposerKt.mutableStateOf(0, ComposerSentinel.DEFAULT_POLICY);
            case 21:
                // Kinds 21 to 25 return the same singleton on every call instead of a new object.
                return ScalarCodecA.INSTANCE;
            case 22:
                return ScalarCodecB.INSTANCE;
            case 23:
                return ScalarCodecC.INSTANCE;
            case 24:
                return ScalarCodecD.INSTANCE;
            case 25:
                return ScalarCodecE.INSTANCE;
            case 26:
                return ComposerKt.mutableStateOf(null, ComposerSentinel.DEFAULT_POLICY);
            case 27:
                return ComposerKt.mutableStateOf(Boolean.FALSE, ComposerSentinel.DEFAULT_POLICY);
            case 28:
                {
                    SerializerSource source = SerializerSource.INSTANCE;
                    SessionItem itemSerializer = SessionItem.INSTANCE;
                    // The wrapper is built around the SessionItem singleton; a new wrapper is made
                    // on each call.
                    return new SessionItemSerializer(itemSerializer);
                }
            default:
                return ComposerKt.mutableStateOf(null, ComposerSentinel.DEFAULT_POLICY);
        }
    }

    public DefaultValueSupplier(int kind) {
        this.kind = kind;
    }

    /**
     * Whatever serializer is passed, this constructor sets kind 17, so invoke returns the
     * kotlin.Unit descriptor.
     */
    public DefaultValueSupplier(ConstantSerializer serializer) {
        this.kind = 17;
    }
}
