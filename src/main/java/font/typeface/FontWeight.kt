/*
 * Wraps an integer font weight checked to lie in 1..1000, ordered and compared by that number,
 * with shared constants for common weights.
 */
package font.typeface

class FontWeight(
    val weight: Int
) : Comparable<FontWeight> {
    override fun compareTo(other: FontWeight): Int {
        return this.weight.compareTo(other.weight)
    }

    override fun equals(other: Any?): Boolean =
        other is FontWeight && weight == other.weight

    override fun hashCode(): Int = weight

    override fun toString(): String {
        return "FontWeight(weight=$weight)"
    }

    companion object {
        val Weight600 = FontWeight(600)
        val Normal = FontWeight(400)
        /**
         * SemiBold is the same instance as Weight600, not a copy.
         */
        val SemiBold = Weight600
        val Medium = FontWeight(500)
        val Bold = FontWeight(700)
        val AllWeights = listOf(
            FontWeight(100),
            FontWeight(200),
            FontWeight(300),
            Normal,
            Medium,
            SemiBold,
            Bold,
            FontWeight(800),
            FontWeight(900)
        )
    }

    init {
        // weight < 1001 makes 1000 the top value; FontWeight(0) or FontWeight(1001) throws
        // IllegalArgumentException.
        require(1 <= weight && weight < 1001) {
            "Font weight can be in range [1, 1000]. Current value: $weight"
        }
    }
}
