package app.settings

/**
 * Semantics block that sets a description formatted from [formatPattern] and [value],
 * then passes [flag] to the semantics receiver.
 */
class FormattedSemanticsLambda(private val formatPattern: String, private val flag: Boolean, private val value: Int) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        val scope = p1 as g2.j_2
        // Uses the default locale. For example, "%d items" with 3 gives "3 items".
        val description = String.format(formatPattern, value)
        g2.t_2.d(scope, description)
        g2.t_2.g(scope, flag)
        return Unit
    }
}
