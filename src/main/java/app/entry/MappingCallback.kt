/*
 * Wraps a one-argument function and changes its input or output according to an integer mode fixed
 * at construction. Modes 0 to 2 adjust the value before calling the delegate and return Unit;
 * every other mode passes a SpecInput through and maps the enabled flag of the returned ParamSpecs
 * entry.
 */
package app.entry

import android.net.Uri
import app.factory.ParamSpecs
import app.factory.ParamSpecsFactory
import app.factory.ParamSpecsNone
import app.spec.SpecInput

class MappingCallback(
    private val delegate: (Any?) -> Any?,
    private val mode: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                // A null Uri skips the delegate, and the result is still Unit.
                val uri = value as Uri?
                if (uri != null) delegate(uri)
            }
            1 -> {
                val b = value as Boolean
                delegate(!b)
            }
            2 -> {
                // For example, "+1 (555) 0100" becomes "15550100".
                val s = value as String
                // Keep only the digits, at most 15 of them
                delegate(s.filter { it.isDigit() }.take(15))
            }
            3 -> {
                val spec = delegate(value as SpecInput) as ParamSpecs
                // Mode 3 flips the flag, and a missing entry falls back to ParamSpecsNone.value.
                return spec.entry()?.let { ParamSpecsFactory.of(!it.isEnabled()) } ?: ParamSpecsNone.value
            }
            else -> {
                // Any mode other than 0 to 3 keeps the flag as it is.
                val spec = delegate(value as SpecInput) as ParamSpecs
                return spec.entry()?.let { ParamSpecsFactory.of(it.isEnabled()) } ?: ParamSpecsNone.value
            }
        }
        return Unit
    }
}
