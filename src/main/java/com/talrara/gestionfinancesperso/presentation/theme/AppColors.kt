/*
 * Maps each colour role to a colour. Most roles name a palette colour such as Gold, Bronze or
 * Paper, and the rest read another role declared earlier, so changing a source role recolours
 * every alias that names it. A few roles, such as Faint, Surface and Warning, carry their own
 * literal colour instead.
 */
package com.talrara.gestionfinancesperso.presentation.theme

import androidx.compose.ui.graphics.Color

/**
 * The colour roles that the screens name, each read from the palette in Color.kt. The screens name
 * the same role in several spellings, so each spelling is kept here under the same value.
 */
object AppColors {
    /**
     * Kotlin gives Primary and primary the same JVM getter, getPrimary, so the capitalised one's
     * getter is renamed. Every pair below that differs only in the case of its first letter is
     * split the same way, and removing the annotation from a member with a lowercase twin makes
     * their getters clash.
     */
    @get:JvmName("getPrimaryRole") val Primary = GoldDeep
    /**
     * Object properties initialise in declaration order, so an alias stays below the role it
     * copies.
     */
    val primary = Primary
    val PrimarySoft = GoldBright
    val secondary = Gold
    val secondaryAccent = Gold
    val tertiary = Bronze
    @get:JvmName("getAccentRole") val Accent = Gold
    @get:JvmName("getACCENTRole") val ACCENT = Accent
    val accent = Accent
    val AccentSoft = GoldBright
    val highlight = GoldBright
    val Link = GoldDeep

    /**
     * Every text role that names Ink follows it, and Ink is Bronze, the same colour as tertiary
     * and chartLine.
     */
    @get:JvmName("getInkRole") val Ink = Bronze
    @get:JvmName("getINKRole") val INK = Ink
    val text = Ink
    @get:JvmName("getTextPrimaryRole") val TextPrimary = Ink
    val textPrimary = Ink
    val primaryText = Ink
    val TextStrong = Ink
    @get:JvmName("getHeadingRole") val Heading = Ink
    val heading = Ink
    val HEADER_TEXT = Ink
    @get:JvmName("getTitleRole") val Title = Ink
    val title = Ink
    val titleColor = Ink
    val body = Ink
    val bodyText = Ink
    val onSurface = Ink

    @get:JvmName("getMutedRole") val Muted = GoldMuted
    val muted = Muted
    val mutedColor = Muted
    val mutedText = Muted
    @get:JvmName("getTextMutedRole") val TextMuted = Muted
    val textMuted = Muted
    @get:JvmName("getTextSecondaryRole") val TextSecondary = Muted
    val textSecondary = Muted
    val secondaryText = Muted
    val sub = Muted
    val hint = Muted
    val hintText = Muted
    val sectionLabel = Muted
    val icon = Muted
    /**
     * Unlike the muted names around it, iconTint takes GoldDeep.
     */
    val iconTint = GoldDeep
    val closeAction = Muted
    val Faint = Color(0xFFD8CFBF)

    @get:JvmName("getBackgroundRole") val Background = Paper
    val background = Paper
    val base = Paper
    @get:JvmName("getSurfaceRole") val Surface = Color(0xFFFFFCF7)
    val surface = Surface
    val CardSurface = Surface
    @get:JvmName("getCardBackgroundRole") val CardBackground = Surface
    val cardBackground = Surface
    val SheetBackground = Surface
    val surfaceAlt = Color(0xFFF3EBD9)
    val surfaceMuted = surfaceAlt
    val surfaceVariant = surfaceAlt
    val AvatarBackground = CardGradientStart
    val ICON_BG = CardGradientStart
    val gradientStart = CardGradientStart
    val gradientEnd = CardGradientEnd
    val Border = Color(0xFFE3D9C6)
    @get:JvmName("getOutlineRole") val Outline = Border
    val outline = Border
    val Track = Color(0xFFEDE5D5)

    /**
     * A bare Expense here would name this very property, so the palette colour is reached by its
     * full path.
     */
    @get:JvmName("getExpenseRole") val Expense = com.talrara.gestionfinancesperso.presentation.theme.Expense
    val expense = Expense
    val negative = Expense
    val issue = Expense
    val SpendAccent = Expense
    val income = Income
    val positive = Income
    @get:JvmName("getSuccessRole") val Success = Income
    val success = Income
    val savingsText = Income
    val SuccessContainer = Color(0xFFDCEFD9)
    val OnSuccessContainer = Color(0xFF1B5E20)
    val Warning = Color(0xFFB26A00)
    val WarningSoft = Color(0xFFFFF1D6)
    val Info = Color(0xFF2F6690)
    val InfoContainer = Color(0xFFDCEAF5)
    val neutral = ObligationDiscretionary
    val normal = Ink
    val badge = Gold

    val progress = GoldDeep
    val barPrimary = GoldDeep
    val barSecondary = GoldBright
    val plannedFill = GoldBright
    val Remainder = Track
    val chartStart = Gold
    val chartEnd = GoldDeep
    val chartLine = Bronze
    val priceColor = Ink
    val creditDetail = Muted
    /**
     * The three tiers follow the obligation colours from critical to discretionary; neutral shares
     * the third.
     */
    val tierFirst = ObligationCritical
    val tierSecond = ObligationSecondary
    val tierThird = ObligationDiscretionary
}
