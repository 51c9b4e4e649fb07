/*
 * Supplies reusable Compose pieces for a dashboard: shared colors and an easing curve, badges,
 * bordered note panels, animated wrappers, a back-button top bar, section titles and a grid of
 * tappable tiles. TileGrid splits a HubTileSpec list into rows and passes each tile to DrawTile,
 * which works out background, text, icon and border colors from the tile's selected, locked and AI
 * flags. DrawTile then shows either a count badge or AiBadge in one corner. LabelWithNote,
 * SectionTitle and DrawTile switch to AiColors when their AI flag is set. HubPage and
 * AnimatedContentBox wrap caller content in cross-fade or enter animations.
 */
package app.dashboard.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Lock
import java.util.Locale
import app.ui.common.AiColors
import app.dashboard.ui.SharedUiComponents

/**
 * Default border for note panels and for unselected tiles that are not AI tiles.
 */
val HighlightColor = Color(0xFFE8DFCC)

/**
 * Secondary color for note footers, non-AI labels, tile subtitles and locked tile icons.
 */
val MutedColor = Color(0xFF6B5330)

/**
 * Fill of the circular count badge drawn on tiles.
 */
val AccentColor = Color(0xFFA12B22)

/**
 * Shared by the fade and slide of AnimatedContentBox.
 */
val EmphasizedEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

/**
 * The caller's modifier is applied before clip and background, so padding passed in, such as the
 * 8.dp from DrawTile, sits outside the pill rather than inside it.
 */
@Composable
fun AiBadge(modifier: Modifier) {
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(AiColors.badgeBackground)
            .padding(horizontal = 7.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null content description the icon is skipped by accessibility services, and the
        // text below carries the meaning.
        Icon(Icons.Outlined.AutoAwesome, null, Modifier.size(11.dp), AiColors.accent)
        Text(
            text = stringResource(R.string.ai_badge),
            color = AiColors.accent,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Card with an uppercased label, the caller's content and a footer note; isAiWritten switches the
 * border, label color, header icon and footer string together.
 */
@Composable
fun LabelWithNote(label: String, isAiWritten: Boolean, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFFFFFCF7))
            .border(1.5.dp, if (isAiWritten) AiColors.accent else HighlightColor, RoundedCornerShape(20.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (isAiWritten) {
                Icon(Icons.Outlined.AutoAwesome, null, Modifier.size(16.dp), AiColors.accent)
            }
            Text(
                text = label.uppercase(Locale.ROOT),
                color = if (isAiWritten) AiColors.accent else MutedColor,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        // Content runs in this ColumnScope, so it gets the same 10.dp spacing from the header and
        // the footer.
        content()
        // The footer always shows one of two notes: ai_written_note for AI-written content and
        // ai_engine_note otherwise.
        Text(
            text = stringResource(if (isAiWritten) R.string.ai_written_note else R.string.ai_engine_note),
            color = MutedColor,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Because the state is remembered, the entrance plays once each time this composable enters
 * composition, not on every recomposition.
 */
@Composable
fun AnimatedContentBox(content: @Composable () -> Unit) {
    // Starts hidden and targets visible, so the content animates in on first composition.
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
    // The fade ends at 220 ms while the slide runs 340 ms, so content is opaque before it settles.
    // The slide starts fullHeight / 8 below its place, e.g. 80 px for content 640 px tall.
    val enter = fadeIn(tween(220, easing = EmphasizedEasing)) +
        slideInVertically(tween(340, easing = EmphasizedEasing)) { fullHeight -> fullHeight / 8 }
    AnimatedVisibility(visibleState = visibleState, enter = enter) {
        content()
    }
}

@Composable
fun TopBar(title: String, onBack: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            // The back icon has no content description, so only the button role is announced.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
        Text(
            text = title,
            color = SharedUiComponents.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}

/**
 * The spec is remembered without keys, so it keeps the initialSection seen on first composition
 * even if later calls pass another value.
 */
@Composable
fun HubPage(
    section: Enum<*>,
    initialSection: Enum<*>?,
    modifier: Modifier = Modifier,
    padding: Float = 12f,
    content: @Composable (Enum<*>) -> Unit,
) {
    val transitionSpec = remember<AnimatedContentTransitionScope<Enum<*>>.() -> ContentTransform> {
        {
            // initialState is the section being left. Leaving initialSection switches instantly,
            // and every other change cross-fades. With initialSection A, going A to B is instant,
            // while B to C fades.
            if (initialState == initialSection) {
                EnterTransition.None togetherWith ExitTransition.None
            } else {
                fadeIn() togetherWith fadeOut()
            }
        }
    }
    AnimatedContent(
        targetState = section,
        modifier = modifier.fillMaxWidth(),
        transitionSpec = transitionSpec,
        label = "hub-page",
    ) { target ->
        Column(Modifier.fillMaxWidth().padding(padding.dp)) {
            // Passing target rather than section lets the outgoing page keep drawing its own
            // section while it fades out.
            content(target)
        }
    }
}

@Composable
fun SectionTitle(text: String, isAi: Boolean = false) {
    Row(
        modifier = Modifier.padding(top = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (isAi) {
            Icon(Icons.Outlined.AutoAwesome, null, Modifier.size(16.dp), AiColors.accent)
        }
        Text(
            text = text.uppercase(Locale.ROOT),
            color = if (isAi) AiColors.accent else SharedUiComponents.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

@Composable
fun DrawTile(tile: HubTileSpec, modifier: Modifier) {
    val badgeCount = tile.badge
    val isLocked = tile.locked
    val isSelected = tile.filled
    val isAi = tile.ai
    // The when branches are checked in order, so selection wins over lock. A tile that is both
    // selected and locked gets the selected background and white title but still shows the lock
    // icon.
    val background = when {
        isSelected && isAi -> AiColors.accent
        isSelected -> SharedUiComponents.textPrimary
        isLocked -> SharedUiComponents.surfaceMuted
        else -> Color.White
    }
    val titleColor = if (isSelected) Color.White else SharedUiComponents.textPrimary
    val iconTint = when {
        isSelected -> if (isAi) Color.White else SharedUiComponents.iconOnPrimary
        isLocked -> MutedColor
        isAi -> AiColors.accent
        else -> SharedUiComponents.iconDefault
    }
    // A selected tile's border matches its background, which leaves no visible outline.
    val borderColor = if (isSelected) background else if (isAi) AiColors.border else HighlightColor
    Box(
        modifier = modifier
            .heightIn(min = 100.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(background)
            .border(1.dp, borderColor, RoundedCornerShape(16.dp))
            .clickable(role = Role.Button, onClick = tile.onClick),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp, vertical = 12.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Whenever the tile is locked, the lock icon replaces tile.icon, whatever the
            // selection state.
            Icon(if (isLocked) Icons.Outlined.Lock else tile.icon, null, Modifier.size(24.dp), iconTint)
            Text(
                text = tile.label,
                color = titleColor,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge,
            )
            // Copying tile.sub to a local allows the smart cast to non-null inside the check.
            val subtitle = tile.sub
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = if (isSelected) Color.White.copy(alpha = 0.85f) else MutedColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        // A positive count takes the corner before the AI badge. An AI tile with badge 3 shows
        // "3", and AiBadge appears only when the count is zero or less and the tile is not
        // selected.
        if (badgeCount > 0) {
            Text(
                text = badgeCount.toString(),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .clip(CircleShape)
                    .background(AccentColor)
                    .padding(horizontal = 7.dp, vertical = 2.dp),
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall,
            )
        } else if (isAi && !isSelected) {
            AiBadge(Modifier.align(Alignment.TopEnd).padding(8.dp))
        }
    }
}

/**
 * columns must be positive, since chunked throws on a size of zero or less.
 */
@Composable
fun TileGrid(list: List<HubTileSpec>, columns: Int = 3) {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // chunked(columns) with 7 tiles and the default 3 columns gives rows of 3, 3 and 1.
        for (row in list.chunked(columns)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                for (tile in row) {
                    // Equal weights split each row's width evenly among its cells.
                    DrawTile(tile, Modifier.weight(1f))
                }
                // Fills the last row with empty cells so tiles keep the same width.
                repeat(columns - row.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}
