/*
 * Builds a height constraint modifier for text that must show at least count and at most index
 * lines of the given style. It measures the sample text as one line and as two lines, treats the
 * difference as the height each further line adds, and converts the resulting pixel bounds to dp
 * for heightIn. The resolved style, the typeface and both measurements are remembered in the
 * composition and recomputed only when density, font resolver, style, layout direction or typeface
 * change.
 */
package app.render

import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import app.core.TextStyleUtils

class GridItemSpanLambda(
    val count: Int,
    val index: Int,
    val textStyle: TextStyle,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(
        modifierScope: Any?,
        composer: Any?,
        changed: Any?,
    ): Any? {
        val activeComposer = composer as Composer
        activeComposer.startReplaceGroup(408240218)
        val a = count
        val b = index
        // Both limits go through LineLimits.validate before any measuring is done.
        LineLimits.validate(a, b)
        val modifier = Modifier
        // With a minimum of one line and no maximum there is nothing to constrain, so the plain
        // Modifier is returned without measuring.
        if (a == 1 && b == Int.MAX_VALUE) {
            activeComposer.endReplaceGroup()
            return modifier
        }
        val density = activeComposer.consume(LocalDensity)
        val fontFamilyResolver = activeComposer.consume(LocalFontFamilyResolver)
        val layoutDirection = activeComposer.consume(LocalLayoutDirection)
        val style = textStyle
        val empty = Composer.Empty

        // The resolved style is remembered and resolved again only when the style or the layout
        // direction changes.
        val styleChanged = activeComposer.changed(style) or activeComposer.changed(layoutDirection)
        var rememberedStyle = activeComposer.rememberedValue()
        if (styleChanged || rememberedStyle === empty) {
            rememberedStyle = TextStyleUtils.resolveDefaults(style, layoutDirection)
            activeComposer.updateRememberedValue(rememberedStyle)
        }
        val resolved = rememberedStyle as TextStyle

        val typefaceChanged = activeComposer.changed(fontFamilyResolver) or activeComposer.changed(resolved)
        var rememberedTypeface = activeComposer.rememberedValue()
        if (typefaceChanged || rememberedTypeface === empty) {
            rememberedTypeface = fontFamilyResolver.resolve(
                resolved.fontFamily,
                resolved.fontWeight ?: FontWeight.Normal,
                resolved.fontStyle ?: FontStyle.Normal,
                resolved.fontSynthesis ?: FontSynthesis.All,
            )
            activeComposer.updateRememberedValue(rememberedTypeface)
        }
        val typeface = rememberedTypeface as State<*>

        // Height of a single line of sample text
        val typefaceValue = typeface.value
        val inputsChanged = activeComposer.changed(density) or activeComposer.changed(fontFamilyResolver) or
            activeComposer.changed(style) or activeComposer.changed(layoutDirection)
        val oneLineChanged = activeComposer.changed(typefaceValue) or inputsChanged
        var rememberedOneLine = activeComposer.rememberedValue()
        if (oneLineChanged || rememberedOneLine === empty) {
            // Only the low 32 bits of the packed measurement are kept and used as the one-line
            // height in pixels.
            rememberedOneLine = (TextSizing.measureDefaultText(resolved, density, fontFamilyResolver, TextSizing.SAMPLE_TEXT, 1) and 0xffffffffL).toInt()
            activeComposer.updateRememberedValue(rememberedOneLine)
        }
        val firstLineHeight = (rememberedOneLine as Number).toInt()

        // Height of two lines of sample text, to derive the height each further line adds
        val typefaceValueAgain = typeface.value
        val inputsChangedAgain = activeComposer.changed(density) or activeComposer.changed(fontFamilyResolver) or
            activeComposer.changed(style) or activeComposer.changed(layoutDirection)
        val twoLinesChanged = activeComposer.changed(typefaceValueAgain) or inputsChangedAgain
        var rememberedTwoLines = activeComposer.rememberedValue()
        if (twoLinesChanged || rememberedTwoLines === empty) {
            val sample = TextSizing.SAMPLE_TEXT
            rememberedTwoLines = (TextSizing.measureDefaultText(resolved, density, fontFamilyResolver, sample + "\n" + sample, 2) and 0xffffffffL).toInt()
            activeComposer.updateRememberedValue(rememberedTwoLines)
        }
        // For example, if one line measures 20 px and two lines measure 46 px, each further line
        // adds 26 px.
        val lineHeight = (rememberedTwoLines as Number).toInt() - firstLineHeight

        var maxHeight: Int? = null
        // With count 3 the minimum is 2 * 26 + 20 = 72 px; count 1 leaves no minimum.
        val minHeight: Int? = if (a == 1) null else (a - 1) * lineHeight + firstLineHeight
        // Int.MAX_VALUE as the maximum means no upper bound, so maxHeight stays null and becomes
        // Dp.Unspecified.
        if (b != Int.MAX_VALUE) {
            maxHeight = (b - 1) * lineHeight + firstLineHeight
        }
        val sized = modifier.heightIn(
            if (minHeight != null) with(density) { minHeight.toDp() } else Dp.Unspecified,
            if (maxHeight != null) with(density) { maxHeight.toDp() } else Dp.Unspecified,
        )
        // Every return path closes the group opened at the start, including the early return
        // above.
        activeComposer.endReplaceGroup()
        return sized
    }
}
