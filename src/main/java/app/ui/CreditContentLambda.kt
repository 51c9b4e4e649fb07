/*
 * Draws one of three screen bodies from a single callable object: a group card, a warning about
 * duplicate commitments, or a credit guide sheet. Each constructor fixes `kind` and packs its
 * arguments into the same six untyped fields. invoke then casts those fields back according to
 * `kind`, so what a field holds depends on which constructor built the object. Every branch
 * follows the same shape: it skips when the composer allows it; otherwise it opens a column node,
 * nests rows inside it and closes each node with end(true). Conditional parts sit in replace
 * groups, and their open and close calls must stay paired on every path.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.c_2
import app.budget3.CommitmentGroup
import app.budget3.CreditGroup
import app.budget3.GroupResult
import app.commitment.CommitmentsScreen
import app.compose.CreditAnswers
import app.compose.WarningIconCache
import app.core.StringResources
import app.coroutine.Alignment
import app.coroutine.FillModifier
import app.coroutine.ModifierLayout
import app.credit.CreditGuideLambda
import app.credit.CreditScreens
import app.dashboard.ui.SharedUiComponents
import app.finance.AnswerKey
import app.finance.Currency2
import app.finance.EvdaliaGroup
import app.foundation.Arrangement2
import app.foundation.ColumnLayout
import app.foundation.RowLayout
import app.foundation.SpacerBlock
import app.graphics.ColorFactory
import app.graphics.SolidBrush
import app.material.AppTypography
import app.material.ButtonComposables
import app.material.ColorPalette
import app.material.ColorPaletteLocal
import app.material.IconComposables
import app.material.LocalTypography
import app.material.TextComposables
import app.node.NodeOps
import app.path.PathBuilder
import app.runtime.Composer
import app.runtime.ComposerKt
import app.runtime.MutableState2
import app.runtime.Updater
import app.support.Hashing
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.FormatUtils
import app.util.Scrolling
import app.util2.ValueUtils
import com.talrara.gestionfinancesperso.R
import font.style.ImageVectorBuilder
import font.typeface.FontWeight

// Composable content shared by three screens, selected by `kind`:
// 0 = evdalia group card, 1 = duplicates warning card, 2 = credit guide bottom sheet.
class CreditContentLambda : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Set only by the constructors, to 0, 1 or 2. invoke branches on it, and it decides how the
     * other fields are cast.
     */
    val kind: Int
    /**
     * Holds the EvdaliaGroup for kind 0, the GroupResult for kind 1 and the nullable AnswerKey for
     * kind 2. handler holds the join callback, the credit-group click handler or the continue
     * handler, in the same order.
     */
    val model: Any?
    val flag: Boolean
    /**
     * Holds onClick for kind 0, the Currency2 for kind 1 and the nullable onRateFound for kind 2.
     * Its type is therefore fixed only by the constructor that ran.
     */
    val action: Any?
    val handler: Function<*>
    /**
     * Holds the publish callback, the commitment-group click handler or the answer history,
     * depending on kind. host holds a Context for kinds 0 and 1 and the answers state for kind 2.
     */
    val extra: Any?
    val host: Any?

    constructor(
        group: EvdaliaGroup,
        failed: Boolean,
        onClick: () -> Unit,
        onConfirmJoin: () -> Unit,
        onPublish: (() -> Unit)?,
        context: Context,
    ) {
        // Group card setup. failed lands in flag and is handed on to the membership section.
        // onPublish may be null, and the card then shows no publish controls for a local group.
        kind = 0
        model = group
        flag = failed
        action = onClick
        handler = onConfirmJoin
        extra = onPublish
        host = context
    }

    /**
     * Duplicates warning setup. The currency is stored in action and the commitment click handler
     * in extra, so invoke must read them from those slots and not from their usual ones.
     */
    constructor(
        result: GroupResult,
        currency: Currency2,
        flag: Boolean,
        onCreditGroupClick: (Any?) -> Unit,
        context: Context,
        onCommitmentGroupClick: (Any?) -> Unit,
    ) {
        kind = 1
        model = result
        action = currency
        this.flag = flag
        handler = onCreditGroupClick
        host = context
        extra = onCommitmentGroupClick
    }

    /**
     * Credit guide setup. history and the answers state are stored in extra and host. Both are
     * read back in the back-button step and in the result step.
     */
    constructor(
        flag: Boolean,
        answerKey: AnswerKey?,
        onRateFound: (() -> Unit)?,
        onContinue: (Any?) -> Unit,
        history: ArrayList<*>,
        answers: MutableState2,
    ) {
        kind = 2
        this.flag = flag
        model = answerKey
        action = onRateFound
        handler = onContinue
        extra = history
        host = answers
    }

    /**
     * The composer and change bits arrive as Any? and are cast inside each branch. The casts
     * assume the field layout set by the matching constructor, and a mismatch throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scopeValue: Any?,
        composerValue: Any?,
        changedValue: Any?,
    ) {
        // The else arm handles kind 2. No constructor sets any other value, so no other case
        // reaches it.
        when (kind) {
            0 -> {
                // These casts mirror the first constructor. onPublish keeps its nullable type
                // because it decides the footer layout further down.
                val group = model as EvdaliaGroup
                val onClick = action as () -> Unit
                val onConfirmJoin = handler as () -> Unit
                val onPublish = extra as (() -> Unit)?
                val context = host as Context

                val composer = composerValue as Composer
                val changed = changedValue as Int
                // When the change bits match and the composer reports it can skip, the whole card
                // is skipped. The open groups are then jumped to their end instead of being
                // rebuilt.
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The 12f value is used twice: as the column's second padding argument and as
                    // the leading value when the name modifier is built.
                    val cardPadding = 12f
                    val columnModifier = a_2.i(FillModifier, 16f, cardPadding)
                    val spacing = 8f
                    // The column and the badge row both use 8f spacing through `spacing`, so
                    // changing it moves both together.
                    val columnPolicy = ColumnLayout.columnMeasurePolicy(
                        Arrangement2.spacedBy(spacing),
                        Alignment.Start,
                        composer,
                        6,
                    )
                    // The key hash, the composition locals and the materialized modifier are read
                    // before the node starts, and are then written into it by the updates below.
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap()
                    val columnMaterialized = ModifierLayout.materialize(columnModifier, composer)
                    val constructor = NodeOps.constructor
                    // A new node is created only while inserting; on recomposition the existing
                    // node is reused. Every startReusableNode here is matched by a later
                    // end(true).
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    // The measure policy and locals are always pushed through Updater. The key
                    // hash is written only when the node is new or the remembered hash differs
                    // from the current one.
                    Updater.update(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = NodeOps.setCompositionLocals
                    Updater.update(setLocals, columnLocals, composer)
                    val setKeyHash = NodeOps.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        Hashing.updateCompositeKeyHash(columnHash, composer, columnHash, setKeyHash)
                    }
                    val setModifier = NodeOps.setModifier
                    Updater.update(setModifier, columnMaterialized, composer)

                    // The header row centers its items vertically: the avatar, then the weighted
                    // name, then the optional upgrade button.
                    val centerVertically = Alignment.CenterVertically
                    val headerPolicy = RowLayout.rowMeasurePolicy(Arrangement2.Start, centerVertically, composer, 48)
                    val headerHash = composer.compoundKeyHash
                    val headerLocals = composer.currentCompositionLocalMap()
                    val headerMaterialized = ModifierLayout.materialize(FillModifier, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.update(setMeasurePolicy, headerPolicy, composer)
                    Updater.update(setLocals, headerLocals, composer)
                    if (composer.inserting || composer.rememberedValue() != headerHash) {
                        Hashing.updateCompositeKeyHash(headerHash, composer, headerHash, setKeyHash)
                    }
                    Updater.update(setModifier, headerMaterialized, composer)

                    // The name, currency code and contribution are read once here. contribution
                    // and currencyCode are used later by the amount captions in the badge row.
                    val avatarName = group.name
                    val currencyCode = group.currencyCode
                    val contribution = group.contributionMinor
                    val accent = AppColors.accent
                    EvdaliaLabels.Avatar(avatarName, accent, 0, composer, 48, 4)
                    val groupName = group.name
                    // The weight must be greater than zero before the weight element is built.
                    // With the fixed 1.0f the check passes, and the value would be capped at
                    // Float.MAX_VALUE if it were larger.
                    if (!(1.0f > 0.0)) {
                        val message = ValueUtils.concat("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    // The weight element, with fill set to true, lets the name take the row's
                    // leftover width. This pushes any following button to the trailing edge.
                    val nameModifier = a_2.l(
                        LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true),
                        cardPadding,
                        0.0f,
                        0.0f,
                        0.0f,
                        14,
                    )
                    val typographyLocal = LocalTypography.local
                    // The style is read from the typography local at composition time, so a theme
                    // change reaches the name text.
                    val nameStyle = (composer.consume(typographyLocal) as AppTypography).titleLarge
                    TextComposables.Text(
                        groupName, nameModifier, accent, 0L, FontWeight.Bold, null, 0L, null, null, 0L, 0, false,
                        0, 0, nameStyle, composer, 196992, 0, 65496,
                    )
                    // Only groups for which isLocal() is false get the upgrade button. Each branch
                    // opens its own replace group, and the shared end(false) below closes
                    // whichever one was opened.
                    if (!group.isLocal()) {
                        composer.startReplaceGroup(-1200549498)
                        // The stored upgrade callback is rebuilt when the context or group
                        // instance changes, or when nothing has been stored yet (the empty
                        // marker). Otherwise the earlier instance is reused.
                        val invalid = composer.changedInstance(context) or composer.changedInstance(group)
                        var onUpgrade = composer.rememberedValue()
                        if (invalid || onUpgrade === ComposerKt.empty) {
                            onUpgrade = GroupActionLambda(context, group, 1)
                            composer.updateRememberedValue(onUpgrade)
                        }
                        ButtonComposables.CompactButton(
                            onUpgrade as () -> Unit, null, false, null, EvdaliaScreen.upgradeButtonLabel,
                            composer, 196608, 30,
                        )
                    } else {
                        // The local branch opens an empty group so that the end(false) below stays
                        // balanced.
                        composer.startReplaceGroup(-1231786927)
                    }
                    composer.end(false)
                    // Closes the header row node opened before the avatar.
                    composer.end(true)

                    // The badge row scrolls horizontally, so a long run of captions is not
                    // clipped. The scroll state comes from the composer.
                    val badgesModifier = Scrolling.horizontalScroll(FillModifier, Scrolling.rememberScrollState(composer))
                    val badgesPolicy = RowLayout.rowMeasurePolicy(
                        Arrangement2.spacedBy(spacing),
                        Alignment.Top,
                        composer,
                        6,
                    )
                    val badgesHash = composer.compoundKeyHash
                    val badgesLocals = composer.currentCompositionLocalMap()
                    val badgesMaterialized = ModifierLayout.materialize(badgesModifier, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.update(setMeasurePolicy, badgesPolicy, composer)
                    Updater.update(setLocals, badgesLocals, composer)
                    if (composer.inserting || composer.rememberedValue() != badgesHash) {
                        Hashing.updateCompositeKeyHash(badgesHash, composer, badgesHash, setKeyHash)
                    }
                    Updater.update(setModifier, badgesMaterialized, composer)
                    // The local badge and the lock badge below each sit in their own replace
                    // group. Both can show at once, for example for a local group that also has
                    // lockInfo.
                    if (group.isLocal()) {
                        composer.startReplaceGroup(-283998307)
                        SharedUiComponents.CaptionText(
                            StringResources.getString(R.string.evdalia_local_badge, composer),
                            accent,
                            null,
                            composer,
                            48,
                            4,
                        )
                    } else {
                        composer.startReplaceGroup(-245646904)
                    }
                    composer.end(false)
                    // Only the presence of lockInfo matters here; its contents are not read.
                    if (group.lockInfo != null) {
                        composer.startReplaceGroup(-283994984)
                        SharedUiComponents.CaptionText(
                            StringResources.getString(R.string.rist3_locked_badge, composer),
                            AppColors.muted,
                            null,
                            composer,
                            48,
                            4,
                        )
                    } else {
                        composer.startReplaceGroup(-245646904)
                    }
                    composer.end(false)
                    // The frequency caption is shown for every group. It is built from the group's
                    // frequency value, which is held in thousandths.
                    val frequency = EvdaliaLabels.frequencyLabel(group.frequencyThousandths, composer)
                    val muted = AppColors.muted
                    SharedUiComponents.CaptionText(frequency, muted, null, composer, 48, 4)
                    // Multi groups show two captions, a mode caption and a formatted per-unit
                    // amount. Other groups show only the formatted contribution.
                    if (group.isMulti()) {
                        composer.startReplaceGroup(-213742913)
                        SharedUiComponents.CaptionText(
                            StringResources.getString(R.string.evdalia_mode_multi, composer),
                            accent,
                            null,
                            composer,
                            48,
                            4,
                        )
                        // The contribution is formatted with the currency resolved from the
                        // group's own currency code, not with any shared currency.
                        SharedUiComponents.CaptionText(
                            StringResources.formatString(
                                R.string.evdalia_multi_unit_short,
                                arrayOf<Any?>(
                                    FormatUtils.formatAmount(contribution, EvdaliaScreen.currencyFor(currencyCode)),
                                ),
                                composer,
                            ),
                            muted,
                            null,
                            composer,
                            48,
                            4,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-213416855)
                        SharedUiComponents.CaptionText(
                            FormatUtils.formatAmount(contribution, EvdaliaScreen.currencyFor(currencyCode)),
                            muted,
                            null,
                            composer,
                            48,
                            4,
                        )
                        composer.end(false)
                    }
                    // Closes the badge row node.
                    composer.end(true)

                    // Groups that are not local get the membership section and a full-width join
                    // button. Local groups get the publish banner, button and hint only when
                    // onPublish is not null.
                    if (!group.isLocal()) {
                        composer.startReplaceGroup(-1011053649)
                        // flag, set from the constructor's failed argument, and onClick are handed
                        // to the membership section unchanged.
                        EvdaliaScreen.MembershipSection(group, flag, onClick, composer, 0)
                        ButtonComposables.OutlinedButton(
                            onConfirmJoin, c_2.e(FillModifier, 1.0f), false, null, null, null, null,
                            EvdaliaScreen.joinButtonLabel, composer, 805306416, 508,
                        )
                        composer.end(false)
                    } else {
                        if (onPublish != null) {
                            composer.startReplaceGroup(-1010734163)
                            // The banner uses the WARN value together with the local-banner text.
                            EvdaliaScreen.Banner(
                                StringResources.getString(R.string.rist2_local_banner, composer),
                                AccountSync.WARN,
                                composer,
                                48,
                            )
                            ButtonComposables.Button(
                                onPublish, c_2.e(FillModifier, 1.0f), false, null, null, null, null, null,
                                EvdaliaScreen.publishButtonLabel, composer, 805306416, 508,
                            )
                            // The hint reuses the typography local read earlier, with its
                            // bodySmall style, and the muted color.
                            TextComposables.Text(
                                StringResources.getString(R.string.rist2_local_publish_hint, composer), null, muted,
                                0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                (composer.consume(typographyLocal) as AppTypography).bodySmall, composer, 384, 0,
                                65530,
                            )
                        } else {
                            // A local group without a publish callback renders nothing in the
                            // footer, but it still opens a group so the end(false) below is
                            // balanced.
                            composer.startReplaceGroup(-1043549523)
                        }
                        composer.end(false)
                    }
                    // Closes the card's outer column node.
                    composer.end(true)
                }
                return
            }

            1 -> {
                // The result carries both group lists. Credit groups and commitment groups are
                // counted and listed separately below.
                val result = model as GroupResult
                val commitmentGroups = result.commitmentGroups
                val creditGroups = result.creditGroups
                val currency = action as Currency2
                val onCreditGroupClick = handler as (Any?) -> Unit
                val context = host as Context
                val onCommitmentGroupClick = extra as (Any?) -> Unit

                val composer = composerValue as Composer
                val changed = changedValue as Int
                // The same skip rule as the card: when the composer may skip, the whole warning
                // body is left as it was.
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The column uses 10f spacing between the title row, the body texts and the
                    // group entries.
                    val columnModifier = a_2.h(FillModifier, 16f)
                    val columnPolicy = ColumnLayout.columnMeasurePolicy(
                        Arrangement2.spacedBy(10f),
                        Alignment.Start,
                        composer,
                        6,
                    )
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap()
                    val columnMaterialized = ModifierLayout.materialize(columnModifier, composer)
                    val constructor = NodeOps.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    Updater.update(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = NodeOps.setCompositionLocals
                    Updater.update(setLocals, columnLocals, composer)
                    val setKeyHash = NodeOps.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        Hashing.updateCompositeKeyHash(columnHash, composer, columnHash, setKeyHash)
                    }
                    val setModifier = NodeOps.setModifier
                    Updater.update(setModifier, columnMaterialized, composer)

                    val centerVertically = Alignment.CenterVertically
                    // The title row places the warning icon and the title 8f apart, centered
                    // vertically.
                    val titlePolicy = RowLayout.rowMeasurePolicy(Arrangement2.spacedBy(8f), centerVertically, composer, 54)
                    val titleHash = composer.compoundKeyHash
                    val titleLocals = composer.currentCompositionLocalMap()
                    val titleMaterialized = ModifierLayout.materialize(FillModifier, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.update(setMeasurePolicy, titlePolicy, composer)
                    Updater.update(setLocals, titleLocals, composer)
                    if (composer.inserting || composer.rememberedValue() != titleHash) {
                        Hashing.updateCompositeKeyHash(titleHash, composer, titleHash, setKeyHash)
                    }
                    Updater.update(setModifier, titleMaterialized, composer)

                    // Warning icon vector, built once and cached.
                    var warningIcon = WarningIconCache.warning
                    // Traced: the first subpath is the outer triangle, from (1,21) across to
                    // (23,21), up to (12,2) and back. The second subpath is a 2 by 2 square
                    // spanning x 11 to 13 and y 16 to 18.
                    if (warningIcon == null) {
                        val builder = ImageVectorBuilder("Outlined.Warning", 24.0f, 24.0f, 24.0f, 24.0f)
                        val brush = SolidBrush(ColorFactory.Black)
                        val path = PathBuilder(1)
                        path.moveTo(1.0f, 21.0f)
                        path.horizontalLineToRelative(22.0f)
                        path.lineTo(12.0f, 2.0f)
                        path.lineTo(1.0f, 21.0f)
                        path.close()
                        path.moveTo(13.0f, 18.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        ValueUtils.moveThenLines(path, 13.0f, 14.0f, -2.0f, -4.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(4.0f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, brush)
                        warningIcon = builder.build()
                        WarningIconCache.warning = warningIcon
                    }
                    // The icon and the title both take the error color from the palette local, so
                    // they change together with the theme.
                    val colorsLocal = ColorPaletteLocal.local
                    IconComposables.Icon(
                        warningIcon, null, null, (composer.consume(colorsLocal) as ColorPalette).error, composer, 48, 4,
                    )
                    val title = StringResources.getString(R.string.commitments_duplicates_title, composer)
                    val titleStyle = (composer.consume(LocalTypography.local) as AppTypography).titleMedium
                    TextComposables.Text(
                        title, null, (composer.consume(colorsLocal) as ColorPalette).error, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65530,
                    )
                    // Closes the title row node. The counts and lists that follow are children of
                    // the outer column.
                    composer.end(true)

                    // The duplicate count is summed over all credit groups. For example, groups
                    // with 2 and 1 duplicates give 3, and with no groups or no duplicates the
                    // credit section is left out.
                    val creditIterator = (creditGroups as Iterable<*>).iterator()
                    var creditDuplicateCount = 0
                    while (creditIterator.hasNext()) {
                        creditDuplicateCount += (creditIterator.next() as CreditGroup).duplicates.size
                    }
                    if (creditDuplicateCount > 0) {
                        composer.startReplaceGroup(-1654593909)
                        // The same sum is worked out again to fill the body text. It always equals
                        // the count that opened this branch.
                        val countIterator = (creditGroups as Iterable<*>).iterator()
                        var creditDuplicateTotal = 0
                        while (countIterator.hasNext()) {
                            creditDuplicateTotal += (countIterator.next() as CreditGroup).duplicates.size
                        }
                        TextComposables.Text(
                            StringResources.formatString(
                                R.string.commitments_credit_duplicates_body,
                                arrayOf<Any?>(creditDuplicateTotal),
                                composer,
                            ),
                            null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                        )
                        // Each credit group becomes one clickable entry labeled with the kept
                        // credit's name, its amount in the shared currency, and a count.
                        val groupIterator = (creditGroups as Iterable<*>).iterator()
                        while (groupIterator.hasNext()) {
                            val args = arrayOfNulls<Any>(3)
                            val group = groupIterator.next() as CreditGroup
                            val credit = group.keep
                            args[0] = credit.name
                            args[1] = FormatUtils.formatAmount(credit.amount, currency)
                            // The count includes the kept entry. A group with 2 duplicates is
                            // therefore shown as 3.
                            args[2] = group.duplicates.size + 1
                            val label = StringResources.formatString(R.string.commitments_duplicate_group, args, composer)
                            // The entry's stored callback is rebuilt when the click handler
                            // changes, when the group instance changes, or when nothing has been
                            // stored yet. It is checked for each group in turn.
                            val invalid = composer.changed(onCreditGroupClick) or composer.changedInstance(group)
                            var onGroupClick = composer.rememberedValue()
                            if (invalid || onGroupClick === ComposerKt.empty) {
                                onGroupClick = PairActionLambda(23, onCreditGroupClick, group)
                                composer.updateRememberedValue(onGroupClick)
                            }
                            // flag is passed to every entry, the same value for credit and
                            // commitment entries.
                            CommitmentsScreen.LabeledField(label, flag, onGroupClick as () -> Unit, composer, 0)
                        }
                    } else {
                        // The same empty-group key is used in both sections when that section has
                        // nothing to list.
                        composer.startReplaceGroup(-1666149407)
                    }
                    composer.end(false)

                    // Commitment duplicates are summed the same way as credit duplicates. Both
                    // sections can show at once, and the title row shows even when both counts are
                    // zero.
                    var commitmentDuplicateCount = 0
                    for (group in commitmentGroups) {
                        commitmentDuplicateCount += group.duplicates.size
                    }
                    if (commitmentDuplicateCount > 0) {
                        composer.startReplaceGroup(-1653847336)
                        var commitmentDuplicateTotal = 0
                        for (group in commitmentGroups) {
                            commitmentDuplicateTotal += group.duplicates.size
                        }
                        TextComposables.Text(
                            StringResources.formatString(
                                R.string.commitments_duplicates_body,
                                arrayOf<Any?>(commitmentDuplicateTotal),
                                composer,
                            ),
                            null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                        )
                        val groupIterator = commitmentGroups.iterator()
                        while (groupIterator.hasNext()) {
                            val args = arrayOfNulls<Any>(3)
                            val group = groupIterator.next() as CommitmentGroup
                            // Commitment entries have no name, so the label text comes from the
                            // kept commitment's kind, resolved through the context.
                            args[0] = FormatUtils.commitmentLabel(context, group.keep.kind)
                            args[1] = FormatUtils.formatAmount(group.keep.amount, currency)
                            args[2] = group.duplicates.size + 1
                            val label = StringResources.formatString(R.string.commitments_duplicate_group, args, composer)
                            // Same rule as the credit entries, but it wraps the commitment click
                            // handler under a different selector.
                            val invalid = composer.changed(onCommitmentGroupClick) or composer.changedInstance(group)
                            var onGroupClick = composer.rememberedValue()
                            if (invalid || onGroupClick === ComposerKt.empty) {
                                onGroupClick = PairActionLambda(24, onCommitmentGroupClick, group)
                                composer.updateRememberedValue(onGroupClick)
                            }
                            CommitmentsScreen.LabeledField(label, flag, onGroupClick as () -> Unit, composer, 0)
                        }
                    } else {
                        composer.startReplaceGroup(-1666149407)
                    }
                    composer.end(false)
                    // Closes the outer column node of the warning.
                    composer.end(true)
                }
                return
            }

            else -> {
                // answerKey and onRateFound may be null. Each of them changes which part of the
                // sheet is shown.
                val answerKey = model as AnswerKey?
                val onRateFound = action as (() -> Unit)?
                val onContinue = handler as (Any?) -> Unit
                val history = extra as ArrayList<*>
                val answers = host as MutableState2

                val composer = composerValue as Composer
                val changed = changedValue as Int
                // The sheet uses the same skip rule as the other two bodies.
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The column fills the width and scrolls vertically, so a long result or
                    // question still fits inside the sheet.
                    val sheetModifier = a_2.i(
                        Scrolling.verticalScroll(c_2.e(FillModifier, 1.0f), Scrolling.rememberScrollState(composer)),
                        20f,
                        8f,
                    )
                    val columnPolicy = ColumnLayout.columnMeasurePolicy(
                        Arrangement2.spacedBy(12f),
                        Alignment.Start,
                        composer,
                        6,
                    )
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap()
                    val columnMaterialized = ModifierLayout.materialize(sheetModifier, composer)
                    val constructor = NodeOps.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.update(NodeOps.setMeasurePolicy, columnPolicy, composer)
                    Updater.update(NodeOps.setCompositionLocals, columnLocals, composer)
                    val setKeyHash = NodeOps.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        Hashing.updateCompositeKeyHash(columnHash, composer, columnHash, setKeyHash)
                    }
                    Updater.update(NodeOps.setModifier, columnMaterialized, composer)

                    // A muted label heads the sheet on every path.
                    val label = StringResources.getString(R.string.credit_guide_label, composer)
                    val typographyLocal = LocalTypography.local
                    val labelStyle = (composer.consume(typographyLocal) as AppTypography).labelMedium
                    TextComposables.Text(
                        label, null, AppColors.muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, labelStyle,
                        composer, 384, 0, 65530,
                    )
                    // A question is shown only while flag is false and a key is present. Otherwise
                    // the result evaluated from the answers is shown.
                    if (!flag && answerKey != null) {
                        composer.startReplaceGroup(-978893764)
                        var onAnswer = composer.rememberedValue()
                        // The answer callback wraps the answers state. It is stored on first
                        // composition and reused afterwards, with no check of its inputs.
                        if (onAnswer === ComposerKt.empty) {
                            onAnswer = StateActionLambda(answers, 29)
                            composer.updateRememberedValue(onAnswer)
                        }
                        CreditScreens.QuestionStep(answerKey, null, onAnswer as (Any?) -> Unit, composer, 432)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-978735943)
                        // The result is rebuilt from the current answers map on each pass through
                        // this branch. It supplies the summary, the details and whether a rate is
                        // present.
                        val guideResult = CreditAnswers.evaluate(answers.value as Map<*, *>)
                        CreditScreens.LabeledText(
                            StringResources.getString(R.string.credit_guide_profile_title, composer),
                            StringResources.getString(R.string.credit_guide_profile_hint, composer),
                            composer,
                            0,
                        )
                        CreditScreens.LenderSummary(guideResult.summary, guideResult.details, composer, 0)
                        // When no rate is present and onRateFound is given, the sheet shows a
                        // note, a rate-found button and an outlined continue button. In every
                        // other case it shows a single confirm button.
                        if (!guideResult.hasRate && onRateFound != null) {
                            composer.startReplaceGroup(-978430035)
                            TextComposables.Text(
                                StringResources.getString(R.string.credit_guide_sheet_no_rate, composer), null, 0L,
                                0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                (composer.consume(typographyLocal) as AppTypography).bodyMedium, composer, 0, 0, 65534,
                            )
                            ButtonComposables.Button(
                                onRateFound, c_2.e(FillModifier, 1.0f), false, null, null, null, null, null,
                                CreditScreens.rateFoundButtonLabel, composer, 805306416, 508,
                            )
                            // The stored skip-rate callback is rebuilt when onContinue or the
                            // evaluated result changes. It wraps both with selector 0.
                            val invalid = composer.changed(onContinue) or composer.changed(guideResult)
                            var onSkipRate = composer.rememberedValue()
                            if (invalid || onSkipRate === ComposerKt.empty) {
                                onSkipRate = CreditGuideLambda(onContinue, guideResult, 0)
                                composer.updateRememberedValue(onSkipRate)
                            }
                            ButtonComposables.OutlinedButton(
                                onSkipRate as () -> Unit, c_2.e(FillModifier, 1.0f), false, null, null, null, null,
                                CreditScreens.continueButtonLabel, composer, 805306416, 508,
                            )
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-977885892)
                            // The confirm callback uses the same invalidation as the skip-rate
                            // callback but selector 1. It is only reached when a rate is present
                            // or no onRateFound was given.
                            val invalid = composer.changed(onContinue) or composer.changed(guideResult)
                            var onApply = composer.rememberedValue()
                            if (invalid || onApply === ComposerKt.empty) {
                                onApply = CreditGuideLambda(onContinue, guideResult, 1)
                                composer.updateRememberedValue(onApply)
                            }
                            ButtonComposables.Button(
                                onApply as () -> Unit, c_2.e(FillModifier, 1.0f), false, null, null, null, null, null,
                                CreditScreens.confirmButtonLabel, composer, 805306416, 508,
                            )
                            composer.end(false)
                        }
                        // Closes the result-branch group opened before the result was evaluated.
                        composer.end(false)
                    }
                    // The back button appears once at least one answer is recorded, whether the
                    // sheet is showing a question or a result.
                    if (!(answers.value as Map<*, *>).isEmpty()) {
                        composer.startReplaceGroup(-977615107)
                        // The back callback is rebuilt only when the history instance changes. It
                        // wraps both the history and the answers state.
                        val invalid = composer.changedInstance(history)
                        var onBack = composer.rememberedValue()
                        if (invalid || onBack === ComposerKt.empty) {
                            onBack = PairActionLambda(26, history, answers)
                            composer.updateRememberedValue(onBack)
                        }
                        ButtonComposables.TextButton(
                            onBack as () -> Unit, null, false, null, null, null, CreditScreens.backButtonLabel,
                            composer, 805306368, 510,
                        )
                    } else {
                        composer.startReplaceGroup(-985750282)
                    }
                    composer.end(false)
                    // A fixed 16f spacer sits last in the scrolling column, after all other
                    // content.
                    SpacerBlock.Spacer(c_2.g(FillModifier, 16f), composer)
                    // Closes the sheet's column node. The return that follows ends invoke for kind
                    // 2.
                    composer.end(true)
                }
                return
            }
        }
    }
}
