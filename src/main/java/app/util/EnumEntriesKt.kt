/*
 * Wraps an enum's value array in an EntriesList.
 */
package app.util

import app.enums.EntriesList

fun <E : Enum<E>> enumEntries(entries: Array<E>): EntriesList<E> = EntriesList(entries)
