/*
 * Builds a fixed-height top bar with three slots: a navigation icon on the left, a title, and
 * actions on the right, measured and placed by a custom Layout. The slot-based TPTopBar is the
 * core, and the three string-based overloads wrap it, filling the slots with TopBarNavIcon, Title,
 * ActionText, ActionIcon or Actions. The side slots are measured first, so the title gets only the
 * width left between them. The title is then centered on the whole bar unless that would overlap a
 * side slot, in which case it is pushed against that slot. Sizes come from the shared constants at
 * the end of the file.
 */
package ru.ixvaza.compose.components.topbar

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import icons.NavIcons
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun TPTopBar(
    modifier: Modifier = Modifier,
    navIcon: @Composable BoxScope.() -> Unit = {},
    title: @Composable BoxScope.() -> Unit,
    actions: @Composable BoxScope.() -> Unit = {},
) {
    // Each child Box is tagged with a layoutId that the measure block looks up with first(), so
    // the ids here and there must match exactly or first() throws NoSuchElementException.
    Layout(
        modifier = modifier
            .height(topBarHeight)
            .fillMaxWidth(),
        content = {
            Box(
                modifier = Modifier
                    .layoutId("navIcon")
                    .widthIn(16.dp, topBarIconSize + 32.dp),
                contentAlignment = Alignment.Center
            ) {
                // widthIn keeps this slot between 16dp and 56dp (24dp icon plus 32dp), so an empty
                // navIcon still reserves 16dp.
                navIcon()
            }

            Box(
                modifier = Modifier.layoutId("title"),
                contentAlignment = Alignment.Center
            ) {
                title()
            }

            Box(
                modifier = Modifier
                    .layoutId("actions")
                    .widthIn(min = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                // The actions slot has only a 16dp minimum and no maximum, so it can grow and
                // squeeze the title.
                actions()
            }
        }
    ) { measurables, constraints ->

        val navIconMeasurable = measurables.first { it.layoutId == "navIcon" }
        val titleMeasurable = measurables.first { it.layoutId == "title" }
        val actionsMeasurable = measurables.first { it.layoutId == "actions" }

        // The modifier's fillMaxWidth makes minWidth equal maxWidth, so minWidth is reset to 0 to
        // stop each side slot being forced to the full bar width; minHeight is kept, so every
        // child is as tall as the bar.
        val navIconPlaceable =
            navIconMeasurable
                .measure(constraints.copy(minWidth = 0))

        // Both side slots are measured before the title because the title's width limit depends on
        // their widths.
        val actionsPlaceable =
            actionsMeasurable
                .measure(constraints.copy(minWidth = 0))

        // The title may use only what the sides leave, e.g. bar 360px, nav 56px, actions 100px
        // gives a title maxWidth of 204px; coerceAtLeast(0) keeps the limit from going negative
        // when the sides together are wider than the bar.
        val titlePlaceable =
            titleMeasurable
                .measure(
                    constraints.copy(
                        minWidth = 0,
                        maxWidth = (constraints.maxWidth - navIconPlaceable.width - actionsPlaceable.width).coerceAtLeast(0)
                    )
                )

        val width = constraints.maxWidth
        val height = constraints.maxHeight

        layout(width, height) {
            // The title is centered on the full bar width, not on the gap between the slots, e.g.
            // width 360 and title 100 gives titleX 130.
            var titleX = (width - titlePlaceable.width) / 2

            // collision with navIcon on the left
            if (titleX < navIconPlaceable.width) {
                // Example: nav 150, title 100, width 360 gives a centered x of 130, which is below
                // 150, so the title starts at 150.
                titleX = navIconPlaceable.width
            }
            // collision with actions on the right
            else if (titleX + titlePlaceable.width > width - actionsPlaceable.width) {
                // Example: nav 56, actions 200, width 360, title 100 gives 130 + 100 > 160, so
                // titleX becomes 60. Because the title was limited to the leftover width, this
                // shift cannot push it back into the nav icon.
                titleX = width - actionsPlaceable.width - titlePlaceable.width
            }

            // All children are placed at y 0. They are measured at the full bar height, so each
            // Box's center alignment is what centers its content vertically.
            navIconPlaceable.place(0, 0)
            titlePlaceable.place(titleX, 0)
            actionsPlaceable.place(width - actionsPlaceable.width, 0)
        }
    }
}

/**
 * In this variant the subtitle is not drawn under the title. It becomes clickable text in the
 * actions slot. An empty subtitle leaves that slot empty at its 16dp minimum, and a null
 * navIconRes leaves the nav slot empty.
 */
@Composable
fun TPTopBar(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String = "",
    @DrawableRes navIconRes: Int? = NavIcons.back,
    onNavClick: () -> Unit,
    onActionClick: (() -> Unit)? = null
) {
    TPTopBar(
        modifier = modifier,
        navIcon = {
            if (navIconRes != null)
                TopBarNavIcon(navIconRes, onNavClick)
        },
        title = {
            Title(title = title)
        },
        actions = {
            if (subtitle.isNotEmpty()) {
                ActionText(
                    text = subtitle,
                    onClick = onActionClick
                )
            }
        }
    )
}

/**
 * Shows a row of action icons; onActionClick receives the drawable id of the icon that was tapped,
 * so callers tell the actions apart by resource id.
 */
@Composable
fun TPTopBar(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String = "",
    subtitleColor: Color = AppTheme.colors.text,
    @DrawableRes navIconRes: Int? = NavIcons.back,
    @DrawableRes actions: List<Int>,
    onNavClick: () -> Unit,
    onActionClick: (iconRes: Int) -> Unit = {}
) {
    TPTopBar(
        modifier = modifier,
        navIcon = {
            if (navIconRes != null)
                TopBarNavIcon(navIconRes, onNavClick)
        },
        title = {
            Title(
                title = title,
                subtitle = subtitle,
                subtitleColor = subtitleColor
            )
        },
        actions = {
            Actions(
                actionIcons = actions,
                onActionClick = onActionClick
            )
        }
    )
}

/**
 * Shows at most one action icon; a null actionIconRes leaves the actions slot empty, and the
 * subtitle is drawn under the title.
 */
@Composable
fun TPTopBar(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String = "",
    subtitleColor: Color = AppTheme.colors.text,
    @DrawableRes navIconRes: Int? = NavIcons.back,
    @DrawableRes actionIconRes: Int? = null,
    actionTint: Color = AppTheme.colors.primary,
    onNavClick: () -> Unit,
    onActionClick: () -> Unit = {}
) {
    TPTopBar(
        modifier = modifier,
        navIcon = {
            if (navIconRes != null)
                TopBarNavIcon(navIconRes, onNavClick)
        },
        title = {
            Title(
                modifier = Modifier,
                title = title,
                subtitle = subtitle,
                subtitleColor = subtitleColor
            )
        },
        actions = {
            if (actionIconRes != null) {
                ActionIcon(
                    iconRes = actionIconRes,
                    tint = actionTint,
                    onClick = onActionClick
                )
            }
        }
    )
}

/**
 * The subtitleColor default here is primary, but every overload passes its own value, whose
 * default is AppTheme.colors.text.
 */
@Composable
private fun Title(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String = "",
    subtitleColor: Color = AppTheme.colors.primary
) {
    // An empty title emits nothing, so the title Box measures zero width and takes no space.
    if (title.isEmpty()) return

    if (subtitle.isEmpty()) {
        Text(
            modifier = modifier,
            text = title,
            color = AppTheme.colors.primary,
            style = AppTheme.typography.title,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    } else {
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = modifier,
                text = title,
                color = AppTheme.colors.primary,
                style = AppTheme.typography.title,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                modifier = modifier,
                text = subtitle,
                color = subtitleColor,
                style = AppTheme.typography.subtitle,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * The 16dp horizontal padding around the 24dp icon gives a 56dp-wide tap area, the same as the nav
 * slot's maximum width. The unbounded ripple spreads to rippleRadius beyond the Box bounds.
 */
@Composable
private fun ActionIcon(
    @DrawableRes iconRes: Int,
    tint: Color,
    onClick: () -> Unit
) {
    // The interaction source is remembered so the ripple state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxHeight()
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = false, radius = rippleRadius),
                onClick = { onClick() }
            )
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(topBarIconSize),
            tint = tint,
        )
    }
}

/**
 * This is public, unlike the other helpers, and is built like ActionIcon but always uses the
 * primary tint. Its content description is "Back" whatever icon is passed.
 */
@Composable
fun TopBarNavIcon(
    @DrawableRes iconRes: Int,
    onNavClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxHeight()
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = false, radius = rippleRadius),
                onClick = onNavClick
            )
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            modifier = Modifier.size(topBarIconSize),
            painter = painterResource(iconRes),
            contentDescription = "Back",
            tint = AppTheme.colors.primary,
        )
    }
}

@Composable
private fun ActionText(
    text: String,
    onClick: (() -> Unit)?
) {
    // The padding comes before clickable, so the 16dp and 4dp insets lie outside the tappable
    // area. A null onClick leaves the text clickable, but a tap does nothing.
    Text(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(vertical = 4.dp)
            .clickable {
                onClick?.invoke()
            },
        text = text,
        style = AppTheme.typography.button,
        color = AppTheme.colors.primary,
    )
}

@Composable
private fun Actions(
    @DrawableRes actionIcons: List<Int>,
    onActionClick: ((iconRes: Int) -> Unit)?
) {

    // An empty list still reserves 56dp, the same as the nav slot's maximum width.
    if (actionIcons.isEmpty()) {
        Spacer(Modifier.width(topBarIconSize + 32.dp))
        return
    }

    Row(
        modifier = Modifier.padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each icon gets its own remembered interaction source, tied to its position in the loop.
        // Each icon takes 40dp (24dp plus 8dp per side) inside the row's own 8dp side padding.
        actionIcons.forEach { iconRes ->
            val interactionSource = remember { MutableInteractionSource() }

            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(bounded = false, radius = rippleRadius),
                        onClick = { onActionClick?.invoke(iconRes) }
                    )
                    .padding(horizontal = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(topBarIconSize),
                    tint = AppTheme.colors.primary,
                )
            }
        }
    }
}

/**
 * The slot widths elsewhere add 32dp to this size, the sum of 16dp of padding on each side.
 */
private val topBarIconSize = 24.dp
/**
 * This is public and sets the fixed height of every bar built by TPTopBar.
 */
val topBarHeight = 52.dp
private val rippleRadius = 18.dp
