/*
 * Formats the count, together with the label when one is given, into a text, then passes that text
 * and the heading flag to t_2 with the semantics argument.
 */
package app.ui

import g2.j_2
import g2.t_2

class CountLabelSemantics(val label: String?, val labelFormat: String, val count: Int, val countFormat: String, val heading: Boolean) : Function1<j_2, Unit> {
   override fun invoke(semantics: j_2) {
      val text: String
      if (label != null) {
         text = String.format(labelFormat, count, label)
      } else {
         text = String.format(countFormat, count)
      }

      t_2.d(semantics, text)
      t_2.g(semantics, heading)
   }
}
