/*
 * Gives a named text style value equality: equals compares all fourteen constructor properties and
 * hashCode folds the same fourteen into one Int.
 */
package font.style

import app.graphics.AskContinuation

class TextStyleSpec(
    val name: String,
    val items: List<*>,
    val flags: Int,
    val primaryRequest: AskContinuation?,
    val primarySize: Float,
    val fallbackRequest: AskContinuation?,
    val letterSpacing: Float,
    val lineHeight: Float,
    val alignment: Int,
    val direction: Int,
    val shadowX: Float,
    val shadowY: Float,
    val shadowRadius: Float,
    val decorationThickness: Float
) : StyleNode() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact runtime class, so a different StyleNode type never compares equal.
        if (other == null || javaClass != other.javaClass) return false

        other as TextStyleSpec

        // Checks run field by field and return false at the first mismatch; items, a list, is
        // compared last.
        if (name != other.name) return false
        if (primaryRequest != other.primaryRequest) return false
        if (primarySize != other.primarySize) return false
        if (fallbackRequest != other.fallbackRequest) return false
        if (letterSpacing != other.letterSpacing) return false
        if (lineHeight != other.lineHeight) return false
        if (alignment != other.alignment) return false
        if (direction != other.direction) return false
        if (shadowX != other.shadowX) return false
        if (shadowY != other.shadowY) return false
        if (shadowRadius != other.shadowRadius) return false
        if (decorationThickness != other.decorationThickness) return false
        if (flags != other.flags) return false
        if (items != other.items) return false

        return true
    }

    // flags is mixed in last
    override fun hashCode(): Int {
        // Starts from name's hash, then each step multiplies by 31 and adds the next property's
        // hash, with a null request adding 0 and overflow wrapping. Example: if the result so far
        // is 2 and alignment is 1, that step gives 31*2+1 = 63.
        var result = name.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + (primaryRequest?.hashCode() ?: 0)
        result = 31 * result + primarySize.hashCode()
        result = 31 * result + (fallbackRequest?.hashCode() ?: 0)
        result = 31 * result + letterSpacing.hashCode()
        result = 31 * result + lineHeight.hashCode()
        result = 31 * result + alignment
        result = 31 * result + direction
        result = 31 * result + shadowX.hashCode()
        result = 31 * result + shadowY.hashCode()
        result = 31 * result + shadowRadius.hashCode()
        result = 31 * result + decorationThickness.hashCode()
        result = 31 * result + flags
        return result
    }
}
