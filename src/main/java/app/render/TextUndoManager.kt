/*
 * Keeps undo history as a chain of UndoNode entries, newest first, with the head in
 * currentManager. recordEdit replaces the head's value when the text is unchanged and pushes a new
 * head when the text differs. Once the summed text length passes 100000, it drops the oldest
 * entry.
 */
package app.render

import androidx.compose.ui.text.input.TextFieldValue
import util.UndoNode

class TextUndoManager {
    var currentManager: UndoNode? = null
    var editStartState: UndoNode? = null
    var totalBytes: Int = 0
    var lastChangeTime: Long? = null
    var visualTiming = false

    fun recordEdit(value: TextFieldValue) {
        val node = value.annotatedString
        visualTiming = false
        val cur = currentManager
        // An identical value is ignored. With no head, the text comparison against null fails, so
        // the first value always becomes a new entry.
        if (value != (cur?.value as TextFieldValue?)) {
            val ts = node.text
            val latest = currentManager
            if (ts == (if (latest != null) (latest.value as TextFieldValue).annotatedString.text else null)) {
                // Same text, only the selection or composition changed: update the current entry in place
                val sourceNode = currentManager
                if (sourceNode != null) {
                    sourceNode.value = value
                    return
                }
            } else {
                val old = currentManager
                currentManager = UndoNode(2, old, value)
                // Pushing a new text entry clears editStartState.
                editStartState = null
                // The total counts the characters of each pushed text.
                totalBytes += node.text.length
                if (totalBytes > 100000) {
                    // Drop the oldest entry once the stored text exceeds the limit
                    var curNode = currentManager
                    // With fewer than two entries there is nothing to trim.
                    if ((curNode?.next as UndoNode?) != null) {
                        // The walk stops at the second-to-last node, and cutting its next drops
                        // only the oldest entry. For example, the chain C→B→A stops at B and
                        // removes A.
                        while (true) {
                            val next = curNode?.next as UndoNode?
                            val afterNext = next?.next as UndoNode?
                            if (afterNext == null) {
                                break
                            }
                            curNode = curNode?.next as UndoNode?
                        }
                        if (curNode == null) {
                            return
                        }
                        curNode.next = null
                        return
                    }
                }
            }
        }
    }
}
