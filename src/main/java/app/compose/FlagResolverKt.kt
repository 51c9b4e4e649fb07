/*
 * Folds a font weight and a style flag into one code: weight of at least SemiBold counts 1, style
 * flag 1 counts 2, so both give 3 and neither gives 0.
 */
package app.compose

import com.google.android.gms.internal.mlkit_genai_prompt.sa_2
import font.typeface.FontWeight

public lateinit var instance: sa_2

public fun combineFlags(weight: FontWeight, styleFlag: Int): Int {
    val fontWeightMatch = weight.weight >= FontWeight.SemiBold.weight
    val styleMatch = styleFlag == 1
    return when {
        styleMatch && fontWeightMatch -> 3
        fontWeightMatch -> 1
        styleMatch -> 2
        else -> 0
    }
}
