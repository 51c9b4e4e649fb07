/*
 * Writes a Firestore Value into a DirectionalIndexByteEncoder. Each case writes a leading type
 * long and then its payload. Arrays and maps recurse through encodeValue for each element.
 */
package app.util

import com.google.firebase.firestore.index.DirectionalIndexByteEncoder
import com.google.firebase.firestore.model.ResourcePath
import com.google.firebase.firestore.model.Values
import com.google.firestore.v1.Value

/**
 * Writes an index value into an encoder, recursing into arrays and maps.
 */
object ValueEncoder2 {
    /**
     * Each branch returns at once, and any other value type case throws IllegalArgumentException.
     */
    fun encodeValue(indexValue: Value, encoder: DirectionalIndexByteEncoder) {
        when (indexValue.valueTypeCase) {
            Value.ValueTypeCase.NULL_VALUE -> {
                encoder.writeLong(5)
                return
            }
            Value.ValueTypeCase.BOOLEAN_VALUE -> {
                encoder.writeLong(10)
                // The flag is written as 1 or 0 after the type long.
                encoder.writeLong(if (indexValue.booleanValue) 1L else 0L)
                return
            }
            Value.ValueTypeCase.INTEGER_VALUE -> {
                encoder.writeLong(15)
                // Integers are written as doubles under the same type long as non-NaN doubles, so
                // 3 and 3.0 encode the same.
                encoder.writeDouble(indexValue.integerValue.toDouble())
                return
            }
            Value.ValueTypeCase.DOUBLE_VALUE -> {
                val d = indexValue.doubleValue
                if (d.isNaN()) {
                    // Every NaN is written as this single long with no payload, so all NaNs encode
                    // the same.
                    encoder.writeLong(13)
                } else {
                    encoder.writeLong(15)
                    if (d == -0.0) {
                        // Negative zero is written as 0.0, so -0.0 and 0.0 encode the same.
                        encoder.writeDouble(0.0)
                    } else {
                        encoder.writeDouble(d)
                    }
                }
                return
            }
            Value.ValueTypeCase.TIMESTAMP_VALUE -> {
                val c1 = indexValue.timestampValue
                encoder.writeLong(20)
                encoder.writeLong(c1.seconds)
                // Seconds are written before nanos.
                encoder.writeLong(c1.nanos.toLong())
                return
            }
            Value.ValueTypeCase.STRING_VALUE -> {
                val s = indexValue.stringValue
                encoder.writeLong(25)
                encoder.writeString(s)
                // The same trailing long follows the string content, and it also closes bytes,
                // arrays and plain maps.
                encoder.writeLong(2)
                return
            }
            Value.ValueTypeCase.BYTES_VALUE -> {
                encoder.writeLong(30)
                val arr = indexValue.bytesValue
                encoder.writeBytes(arr)
                encoder.writeLong(2)
                return
            }
            Value.ValueTypeCase.REFERENCE_VALUE -> {
                val s = indexValue.referenceValue
                encoder.writeLong(37)
                val path = ResourcePath.fromString(s)
                val size = path.length()
                // each path segment from index 5 on is written on its own
                for (i in 5 until size) {
                    val r = path.getSegment(i)
                    encoder.writeLong(60)
                    encoder.writeString(r)
                }
                return
            }
            Value.ValueTypeCase.GEO_POINT_VALUE -> {
                val b1 = indexValue.geoPointValue
                encoder.writeLong(45)
                encoder.writeDouble(b1.latitude)
                encoder.writeDouble(b1.longitude)
                return
            }
            Value.ValueTypeCase.ARRAY_VALUE -> {
                val b1 = indexValue.arrayValue
                encoder.writeLong(50)
                // Elements are encoded in list order, each with its own leading type long.
                for (w2 in b1.valuesList) {
                    encodeValue(w2, encoder)
                }
                encoder.writeLong(2)
                return
            }
            Value.ValueTypeCase.MAP_VALUE -> {
                // A map whose "__type__" field equals Values.MAX_VALUE_TYPE is written as a single
                // Int.MAX_VALUE long, and its other fields are not written.
                if (Values.MAX_VALUE_TYPE == indexValue.mapValue.fieldsMap["__type__"]) {
                    encoder.writeLong(Int.MAX_VALUE.toLong())
                } else if (Values.isVectorValue(indexValue)) {
                    val map = indexValue.mapValue.fieldsMap
                    encoder.writeLong(53)
                    // Assumes the vector map has a "value" field holding an array. A missing one
                    // throws NullPointerException through the non-null assertions.
                    val idx = (map["value"]!!).arrayValue.valuesCount
                    encoder.writeLong(15)
                    // For a 3-element vector this writes 53, 15, 3, 25, "value", and then the
                    // array encoding 50, each element, 2.
                    encoder.writeLong(idx.toLong())
                    encoder.writeLong(25)
                    encoder.writeString("value")
                    encodeValue(map["value"]!!, encoder)
                } else {
                    val e = indexValue.mapValue
                    encoder.writeLong(55)
                    // Keys are written with the same leading long as string values, in the map's
                    // iteration order, and each key is followed by its encoded value.
                    for ((key, value) in e.fieldsMap) {
                        encoder.writeLong(25)
                        encoder.writeString(key)
                        encodeValue(value, encoder)
                    }
                    encoder.writeLong(2)
                }
                return
            }
            else -> throw IllegalArgumentException("unknown index value type " + indexValue.valueTypeCase)
        }
    }
}
