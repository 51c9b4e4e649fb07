/*
 * Holds a headline and its body text.
 */
package app.evdalia

data class Briefing(val headline: String, val text: String)
