/*
 * Describes one typeface lookup as a value: two requests are equal when family, weight, style
 * code, synthesis code and cache key all match, and toString prints the two codes as names.
 */
package font.typeface

class TypefaceRequest(
    val fontFamily: AnnualReportContinuation?,
    val fontWeight: FontWeight,
    val fontStyle: Int,
    val fontSynthesis: Int,
    val resourceLoaderCacheKey: Any?
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypefaceRequest) return false

        if (fontFamily != other.fontFamily) return false
        // Uses FontWeight equality, so two distinct instances of weight 400 compare equal.
        if (fontWeight != other.fontWeight) return false
        if (fontStyle != other.fontStyle) return false
        if (fontSynthesis != other.fontSynthesis) return false
        if (resourceLoaderCacheKey != other.resourceLoaderCacheKey) return false

        return true
    }

    override fun hashCode(): Int {
        // A null fontFamily or resourceLoaderCacheKey contributes 0; the Int codes fontStyle and
        // fontSynthesis are added as they are.
        var result = fontFamily?.hashCode() ?: 0
        result = 31 * result + fontWeight.hashCode()
        result = 31 * result + fontStyle
        result = 31 * result + fontSynthesis
        result = 31 * result + (resourceLoaderCacheKey?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Codes are only labelled here, not checked: fontStyle 1 with fontSynthesis 2 prints
        // fontStyle=Italic, fontSynthesis=Weight, and a style of 5 prints Invalid.
        return "TypefaceRequest(" +
                "fontFamily=$fontFamily, " +
                "fontWeight=$fontWeight, " +
                "fontStyle=${
                    when (fontStyle) {
                        0 -> "Normal"
                        1 -> "Italic"
                        else -> "Invalid"
                    }
                }, " +
                "fontSynthesis=${
                    when (fontSynthesis) {
                        0 -> "None"
                        1 -> "All"
                        2 -> "Weight"
                        3 -> "Style"
                        else -> "Invalid"
                    }
                }, " +
                "resourceLoaderCacheKey=$resourceLoaderCacheKey" +
                ")"
    }
}
