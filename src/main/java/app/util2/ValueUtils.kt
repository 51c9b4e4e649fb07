/*
 * Stateless helpers fall into several groups: lookups from small integer codes to names, and
 * StringBuilder and concatenation shortcuts. Others combine hashes or draw straight segments on a
 * PathCommands. There is also a parameter check that builds a descriptive NullPointerException
 * from the stack trace, and a closer that picks its cleanup step from the resource's runtime type.
 * The object has no fields, so calls share no state and can happen in any order.
 */
package app.util2

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import app.binding.ServiceBinding
import app.errors.Failures
import app.graphics.SolidBrush
import app.path.PathCommands
import app.text.StringBuilders
import font.style.ImageVectorBuilder
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Intrinsics

object ValueUtils {

    /**
     * Codes 1 to 10 map to token names; any other value, including 0, returns the four-letter text
     * "null", not a Kotlin null.
     */
    fun jsonTokenName(token: Int): String {
        return when (token) {
            1 -> "BEGIN_ARRAY"
            2 -> "END_ARRAY"
            3 -> "BEGIN_OBJECT"
            4 -> "END_OBJECT"
            5 -> "NAME"
            6 -> "STRING"
            7 -> "NUMBER"
            8 -> "BOOLEAN"
            9 -> "NULL"
            10 -> "END_DOCUMENT"
            else -> "null"
        }
    }


    /**
     * Appends in place and returns the whole builder contents: a builder holding "x" with 5 and
     * "px" returns "x5px" and keeps that text.
     */
    fun appendIntAndString(value: Int, s: String, builder: StringBuilder): String {
        builder.append(value)
        builder.append(s)
        return builder.toString()
    }


    /**
     * The brush passed in is only handed to ImageVectorBuilder.addPath; the returned brush is a
     * new one built from timestamp.
     */
    fun buildTimestamped(builder: ImageVectorBuilder, list: ArrayList<Any?>, brush: SolidBrush, timestamp: Long): SolidBrush {
        ImageVectorBuilder.addPath(builder, list, brush)
        return SolidBrush(timestamp)
    }

    /**
     * Copies into a fresh HashMap before wrapping, so later changes to map do not show through the
     * result, and writes to the result are rejected.
     */
    fun <K, V> unmodifiableCopy(map: HashMap<K, V>): Map<K, V> {
        return Collections.unmodifiableMap(HashMap(map))
    }

    /**
     * Passes the built message to Failures.fail and, if that call returns, throws a bare
     * NullPointerException, so this method never returns normally.
     */
    fun appendAndFail(builder: StringBuilder, value: Int, s: String, s1: String, s2: String) {
        builder.append(value)
        builder.append(s)
        builder.append(s1)
        builder.append(s2)
        Failures.fail(builder.toString())
        throw NullPointerException()
    }


    /**
     * Only a flag of 0 triggers the check; any other value returns at once.
     */
    fun checkParameterNotNull(flag: Int, paramName: String) {
        if (flag == 0) {
            // Names the first stack frame past this helper as the offending method.
            val stackTrace = Thread.currentThread().stackTrace
            val name = ValueUtils::class.java.name
            var index = 0
            while (stackTrace[index].className != name) {
                index++
            }
            // The first loop stops at the first frame of this helper and this one skips the rest. The
            // frame after them is the method that received the null.
            while (stackTrace[index].className == name) {
                index++
            }
            val element = stackTrace[index]
            // For class a.B, method run and paramName id, the message reads "Parameter specified
            // as non-null is null: method a.B.run, parameter id".
            val message = StringBuilders.concat(
                "Parameter specified as non-null is null: method ", element.className, ".",
                element.methodName, ", parameter "
            ).append(paramName).toString()
            val e = NullPointerException(message)
            Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
            throw e
        }
    }


    /**
     * Returns a mutable HashMap holding exactly one entry, so callers can add more bindings to it.
     */
    fun singletonMap(type: Class<*>, binding: ServiceBinding): HashMap<Class<*>, ServiceBinding> {
        val map = HashMap<Class<*>, ServiceBinding>()
        map[type] = binding
        return map
    }


    /**
     * The int goes after the string: "id" and 7 give "id7".
     */
    fun concatIntString(value: Int, s: String): String {
        return StringBuilder(s).append(value).toString()
    }

    /**
     * Adds seed to the list's hash and then multiplies: hash 10, seed 1 and multiplier 31 give
     * 341, with ordinary Int overflow wrapping.
     */
    fun combineListHash(seed: Int, multiplier: Int, list: List<*>): Int {
        return (list.hashCode() + seed) * multiplier
    }


    fun appendStringAndChar(builder: StringBuilder, s: String, c: Char): String {
        builder.append(s)
        builder.append(c)
        return builder.toString()
    }


    /**
     * Codes 1 to 16 map to value-type names; anything else returns the text "null".
     */
    fun valueTypeName(value: Int): String {
        return when (value) {
            1 -> "NULL_VALUE"
            2 -> "BOOLEAN_VALUE"
            3 -> "INTEGER_VALUE"
            4 -> "DOUBLE_VALUE"
            5 -> "TIMESTAMP_VALUE"
            6 -> "STRING_VALUE"
            7 -> "BYTES_VALUE"
            8 -> "REFERENCE_VALUE"
            9 -> "GEO_POINT_VALUE"
            10 -> "ARRAY_VALUE"
            11 -> "MAP_VALUE"
            12 -> "FIELD_REFERENCE_VALUE"
            13 -> "VARIABLE_REFERENCE_VALUE"
            14 -> "FUNCTION_VALUE"
            15 -> "PIPELINE_VALUE"
            16 -> "VALUETYPE_NOT_SET"
            else -> "null"
        }
    }


    /**
     * Stores list under key and replaces any earlier entry for that key. The returned list is a
     * separate new list whose only item is s, and it is not put in the map.
     */
    fun putAndNewList(
        key: Int,
        map: HashMap<Int, ArrayList<Any?>>,
        list: ArrayList<Any?>,
        capacity: Int,
        s: String
    ): ArrayList<Any?> {
        map[key] = list
        val list1 = ArrayList<Any?>(capacity)
        list1.add(s)
        return list1
    }


    fun newPath(x0: Float, y0: Float, x1: Float, y1: Float): PathCommands {
        val path = PathCommands(1)
        path.moveTo(x0, y0)
        path.lineTo(x1, y1)
        return path
    }


    /**
     * Uses the same formula as combineListHash, with the arguments in a different order.
     */
    fun combineSetHash(set: Set<*>, seed: Int, multiplier: Int): Int {
        return (set.hashCode() + seed) * multiplier
    }


    /**
     * Runs the non-null check on s, labelled with s1, and then returns an empty builder that does
     * not contain s.
     */
    fun newBuilderChecked(s: String?, s1: String): StringBuilder {
        Intrinsics.checkNotNullExpressionValue(s, s1)
        return StringBuilder()
    }


    /**
     * Draws two lines from the current point and then closes the contour.
     */
    fun lineThenClose(path: PathCommands, x0: Float, y0: Float, x1: Float, y1: Float) {
        path.lineTo(x0, y0)
        path.lineTo(x1, y1)
        path.close()
    }


    /**
     * For example, "w=", 1.5f and "dp" give "w=1.5dp".
     */
    fun concatFloatString(s: String, value: Float, s1: String): String {
        return StringBuilder(s).append(value).append(s1).toString()
    }


    /**
     * Closes the current contour first, then starts a new one at (x0, y0) with a line to (x1, y1).
     */
    fun resetPathTo(path: PathCommands, x0: Float, y0: Float, x1: Float, y1: Float) {
        path.close()
        path.moveTo(x0, y0)
        path.lineTo(x1, y1)
    }


    fun concatIntStrings(value: Int, s: String, s1: String): String {
        return StringBuilder(s).append(value).append(s1).toString()
    }


    /**
     * Unlike appendAndFail, this only appends and returns nothing.
     */
    fun appendFour(builder: StringBuilder, value: Int, s: String, s1: String, s2: String) {
        builder.append(value)
        builder.append(s)
        builder.append(s1)
        builder.append(s2)
    }


    fun closeResource(closeable: AutoCloseable) {
        if (closeable is AutoCloseable) {
            closeable.close()
            return
        }
        if (closeable is ExecutorService) {
            val service = closeable
            // The common pool is left running. Any other executor is shut down and then awaited in
            // one-day steps until it reports termination.
            if (service !== ForkJoinPool.commonPool()) {
                var terminated = service.isTerminated
                if (!terminated) {
                    service.shutdown()
                    var i = 0
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            // The first interrupt escalates to shutdownNow; later interrupts are
                            // ignored and the wait goes on.
                            if (i == 0) {
                                service.shutdownNow()
                                i = 1
                            }
                        }
                    }
                    // Catching InterruptedException cleared the thread's interrupt flag, so it is
                    // set again once waiting ends.
                    if (i != 0) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
            return
        }
        if (closeable is TypedArray) {
            closeable.recycle()
            return
        }
        if (closeable is MediaMetadataRetriever) {
            closeable.release()
            return
        }
        // Any type not handled above throws IllegalArgumentException.
        if (closeable !is MediaDrm) {
            throw IllegalArgumentException()
        }
        closeable.release()
    }


    fun newBuilderFrom(s: String): StringBuilder {
        return StringBuilder().append(s)
    }


    /**
     * Moves to (x0, y0) and draws two straight segments, first horizontally to x1 and then
     * vertically to y1, ending at (x1, y1).
     */
    fun curveTo(path: PathCommands, x0: Float, y0: Float, x1: Float, y1: Float) {
        path.moveTo(x0, y0)
        path.horizontalLineTo(x1)
        path.verticalLineTo(y1)
    }

}
