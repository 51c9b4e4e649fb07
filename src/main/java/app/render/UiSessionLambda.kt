/*
 * Holds four composable bodies chosen by caseIndex, each passing sessionId through to the
 * composable it calls. Case 0 draws a text field handle. Case 1 provides the typography's button
 * text style around slot content, and case 2 draws a text button whose click lambda is remembered
 * per target. Any other case provides a given text style around given content. Cases 1 and 2 and
 * the last case skip their group when the changed bits report no change and the composer is
 * skipping.
 */
package app.render

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.TextStyle
import composition.ComposableLambdas
import layout.SlotScope
import material.ButtonStyles
import material.Buttons
import material.ClickLambda
import material.ClickTarget
import material.TypographyLocal
import platform.ContentSlotLambda
import selection.HandleOffsetProvider
import styling.ColoredContent
import styling.StyledContent
import ui.LayoutState

class UiSessionLambda : (Composer, Int) -> Unit {
    val caseIndex: Int
    val sessionId: Long
    val firstArg: Any?
    val secondArg: Any?

    constructor(sessionId: Long, firstArg: Any?, secondArg: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.sessionId = sessionId
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * This constructor always sets case 0 and ignores its caseIndex parameter.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(provider: HandleOffsetProvider, layoutState: LayoutState, sessionId: Long, caseIndex: Int) {
        this.caseIndex = 0
        this.firstArg = provider
        this.secondArg = layoutState
        this.sessionId = sessionId
    }

    override
fun invoke(composer: Composer, p2: Int) {
        when (caseIndex) {
            0 -> {
                TextFieldHandles.handle(firstArg as HandleOffsetProvider, secondArg as LayoutState, sessionId, composer, updateChangedFlags(1))
            }
            1 -> {
                // Lowest two bits equal to 2 mean nothing changed and the group may be skipped
                if ((p2 and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val style = composer.consume(TypographyLocal.local).buttonText
                    val content = ComposableLambdas.remember(1327513942, ContentSlotLambda(2, firstArg as SlotScope, secondArg as Function3<*, *, *, *>), composer)
                    StyledContent.provide(sessionId, style, content, composer, 384)
                }
            }
            2 -> {
                val target = firstArg as ClickTarget
                if ((p2 and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val colors = ButtonStyles.textColors(sessionId, composer)
                    // A new ClickLambda is made only when the target changed or nothing is
                    // remembered yet, so recompositions with the same target reuse one click
                    // instance.
                    val changed = composer.changed(target)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick == Composer.Empty) {
                        onClick = ClickLambda(target, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    Buttons.textButton(
                        onClick as Function0<*>, null, false, null, colors, null,
                        ComposableLambdas.remember(521110564, LabelLambda(secondArg as String, 3), composer),
                        composer, 805306368, 494
                    )
                }
            }
            else -> {
                // This is the same skip test as cases 1 and 2, reached by any caseIndex other than
                // 0, 1 or 2; case 0 never skips.
                if ((p2 and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val style = firstArg as TextStyle
                    val content = secondArg as Function2<*, *, *>
                    ColoredContent.provide(sessionId, style, content, composer, 0)
                }
            }
        }
    }
}
