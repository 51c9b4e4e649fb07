/*
 * Takes typed text, casts it to String and, by caseIndex, copies the SimulatorForm with one of its
 * first five positional fields replaced before passing the copy to delegate. Case 3 cleans the
 * text before it is stored.
 */
package app.ui.compose

// Replaces one field of the form with the typed text and hands the copy to the delegate.
class StateUpdateCallback(
  val delegate: (SimulatorForm) -> Unit,
  val form: SimulatorForm,
  val caseIndex: Int,
) : (Any?) -> Any? {

  override fun invoke(value: Any?): Any? {
    when (caseIndex) {
      0 -> {
        val s = value as String
        // Only the first field is passed, so every other field keeps its current value.
        val updated = form.copy(s)
        delegate(updated)
      }
      1 -> {
        val s = value as String
        val updated = form.copy(form.component1(), s)
        delegate(updated)
      }
      2 -> {
        val s = value as String
        val updated = form.copy(form.component1(), form.component2(), s)
        delegate(updated)
      }
      3 -> {
        val raw = value as String
        // Keep only digits, at most three of them
        val builder = StringBuilder()
        val length = raw.length
        for (i in 0 until length) {
          val charAt = raw[i]
          // For example, "1a2b34" becomes "1234" before kh.n_2.T is applied to it.
          if (Character.isDigit(charAt)) {
            builder.append(charAt)
          }
        }
        val display = kh.n_2.T(3, builder.toString())
        val updated = form.copy(form.component1(), form.component2(), form.component3(), display)
        delegate(updated)
      }
      else -> {
        // Any caseIndex other than 0 to 3 lands here and replaces the fifth field.
        val s = value as String
        val updated = form.copy(form.component1(), form.component2(), form.component3(), form.component4(), s)
        delegate(updated)
      }
    }
    return Unit
  }
}
